/*
 * Resumable state for a suspended PaymentActionHandler.captureView call: the last resumed result,
 * a label and the handler it calls back into.
 */
package address;

import app.payment.PaymentActionHandler;

import app.continuation.BaseSuspendContinuation;
import app.coroutine.SuspendMarker;
import app.outcome.Outcome;

/** Suspension state for {@link PaymentActionHandler#captureView}. */
public final class CaptureViewContinuation extends BaseSuspendContinuation {
    public int label;
    public Object result;
    public final PaymentActionHandler this$0;

    public CaptureViewContinuation(PaymentActionHandler handler, BaseSuspendContinuation completion) {
        super(completion);
        this.this$0 = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while leaving its lower bits as they were, before re-entering
        // captureView.
        this.label |= Integer.MIN_VALUE;
        // The first three arguments are null and this object is passed as the continuation.
        Object captureView = this.this$0.captureView(null, null, null, this);
        // COROUTINE_SUSPENDED passes through unchanged; any other value is wrapped in an Outcome.
        return captureView == SuspendMarker.COROUTINE_SUSPENDED ? captureView : new Outcome(captureView);
    }
}
