/*
 * Resumable state for a suspended PaymentActionHandler.submitRequest call: the last resumed
 * result, a label and the handler to call back into.
 */
package address;

import app.payment.PaymentActionHandler;

import app.continuation.BaseSuspendContinuation;
import app.coroutine.SuspendMarker;
import app.outcome.Outcome;

/** Suspension state for {@link PaymentActionHandler#submitRequest}. */
public final class SubmitRequestContinuation extends BaseSuspendContinuation {
    public int label;
    public Object result;
    public final PaymentActionHandler this$0;

    public SubmitRequestContinuation(PaymentActionHandler paymentActionHandler, BaseSuspendContinuation completion) {
        super(completion);
        this.this$0 = paymentActionHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, then re-enters submitRequest.
        this.label |= Integer.MIN_VALUE;
        // The first four arguments are null and this object is passed as the continuation.
        Object submitResult = this.this$0.submitRequest(null, null, null, null, this);
        // COROUTINE_SUSPENDED is returned as is; any other value is wrapped in an Outcome.
        return submitResult == SuspendMarker.COROUTINE_SUSPENDED ? submitResult : new Outcome(submitResult);
    }
}
