/*
 * Saved state for a suspended owner.resume call. invokeSuspend stores the resumed value, flags
 * re-entry in the top bit of label, and calls resume again with null arguments plus this object.
 */
package coroutines.resume;

import app.coroutine.CoroutineSingletons;
import app.lang.Result;
import app.suspend.BaseContinuation;

public final class ResumeContinuation extends BaseContinuation {
    public int label;

    public final ResumeOwner owner;

    public ResumeOwner source;

    public Object result;

    public ResumeContinuation(ResumeOwner owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) {
        label |= 0x80000000;
        this.result = obj;
        obj = owner.resume(null, null, null, this);
        // The suspension marker is passed back unwrapped, so the caller keeps waiting; a finished
        // value is wrapped in a Result.
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new Result(obj);
    }
}
