/*
 * Resumable state for a suspended PaymentActionHandler.saveBitmapToMediaStore call, keeping the
 * last resumed result, a label and the handler it calls back into.
 */
package address;

import app.payment.PaymentActionHandler;

import app.continuation.BaseSuspendContinuation;
import app.coroutine.SuspendMarker;
import app.outcome.Outcome;

/** Suspension state for {@link PaymentActionHandler#saveBitmapToMediaStore}. */
public final class SaveBitmapContinuation extends BaseSuspendContinuation {
    public int label;
    public Object result;
    public final PaymentActionHandler this$0;

    public SaveBitmapContinuation(PaymentActionHandler provider, BaseSuspendContinuation continuation) {
        super(continuation);
        this.this$0 = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its lower bits, then re-enters
        // saveBitmapToMediaStore.
        this.label |= Integer.MIN_VALUE;
        // The three leading arguments are null and this object is passed as the continuation.
        Object objSaveBitmapToMediaStore = this.this$0.saveBitmapToMediaStore(null, null, null, this);
        // COROUTINE_SUSPENDED is returned unchanged; any other value is wrapped in an Outcome.
        return objSaveBitmapToMediaStore == SuspendMarker.COROUTINE_SUSPENDED ? objSaveBitmapToMediaStore : new Outcome(objSaveBitmapToMediaStore);
    }
}
