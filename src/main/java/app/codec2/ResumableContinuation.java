/*
 * Keeps the state of a suspended call to CharArrayBuffer.runSuspending. When the call is resumed,
 * invokeSuspend stores the resume value, flags label and re-enters runSuspending with this object
 * as its continuation.
 */
package app.codec2;

import app.billing.CharArrayBuffer;

import coroutines.Continuation;
import coroutines.ContinuationBase;

import java.util.LinkedHashMap;

import schema.Descriptor;

public final class ResumableContinuation extends ContinuationBase {

    public Object result;
    public final CharArrayBuffer this$0;
    public int label;

    public LinkedHashMap cache;
    public String name;
    public Descriptor descriptor;
    public CharArrayBuffer typeRef;

    public ResumableContinuation(CharArrayBuffer this$0, Continuation $completion) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // the sign bit marks a resumed call
        label |= Integer.MIN_VALUE;
        // Passes this object back so runSuspending can read label and result. The null argument
        // and the owning buffer are what the resumed call gets.
        return CharArrayBuffer.runSuspending(this$0, null, this);
    }
}
