/*
 * Saved state for a suspended sendSetupAndGetAttemptId call. invokeSuspend records the resumed
 * result, sets the top bit of label to flag re-entry, and calls that method again with this
 * object.
 */
package coroutines.continuation;

import app.core.PayloadHolder;
import app.suspend.BaseContinuation;

public final class ResumeStepContinuation extends BaseContinuation {
    public int label;

    public final PayloadHolder payloadHolder;

    public Object result;

    public ResumeStepContinuation(PayloadHolder payloadHolder, BaseContinuation completion) {
        super(completion);
        this.payloadHolder = payloadHolder;
    }

    public final Object invokeSuspend(Object result) {
        this.label |= Integer.MIN_VALUE;
        this.result = result;
        return payloadHolder.sendSetupAndGetAttemptId(this);
    }
}
