/*
 * Resumable state for a suspended PaymentActionHandler.saveScreenshot call, with a bitmap slot
 * alongside the label, the last resumed result and the handler.
 */
package address;

import app.payment.PaymentActionHandler;

import android.graphics.Bitmap;

import app.continuation.BaseSuspendContinuation;
import app.coroutine.SuspendMarker;
import app.outcome.Outcome;

/** Suspension state for {@link PaymentActionHandler#saveScreenshot}. */
public final class SaveScreenshotContinuation extends BaseSuspendContinuation {
    public Bitmap bitmap;
    public int label;
    public Object result;
    public final PaymentActionHandler this$0;

    public SaveScreenshotContinuation(PaymentActionHandler handler, BaseSuspendContinuation completion) {
        super(completion);
        this.this$0 = handler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, lower bits unchanged, before re-entering saveScreenshot.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first three arguments and this object as the continuation.
        Object result = this.this$0.saveScreenshot(null, null, null, this);
        // A COROUTINE_SUSPENDED marker passes through; other values are wrapped in an Outcome.
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result : new Outcome(result);
    }
}
