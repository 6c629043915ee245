/*
 * Saved state for a suspended collect on a PayloadHolder. On resumption, invokeSuspend stores the
 * incoming result, sets the top bit of label to mark the re-entry, and calls source.collect again
 * with this continuation.
 */
package coroutines.continuation;

import app.core.PayloadHolder;
import app.suspend.BaseContinuation;

import java.util.List;

public final class FlowContinuation extends BaseContinuation {
    public PayloadHolder collector;

    public final PayloadHolder source;

    public List items;

    public Object value;

    public int label;

    public List pending;

    public Object result;

    public FlowContinuation(PayloadHolder source, BaseContinuation continuation) {
        super(continuation);
        this.source = source;
    }

    public final Object invokeSuspend(Object result) {
        label |= Integer.MIN_VALUE;
        this.result = result;
        return source.collect(null, this);
    }
}
