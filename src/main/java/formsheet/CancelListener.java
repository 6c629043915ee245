/*
 * Handles a dialog's cancel event by branching on the kind chosen at construction, so one listener
 * class serves two cancel paths.
 */
package formsheet;

import app.payment.state.AccountHelper;
import app.dispatch.SwitchFunction;

import cancel.CancelDispatcher;
import cancel.CancelTarget;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {


    @Override
    public final void onCancel(DialogInterface dialogInterface) {

        // Kind 0 expects target to be an AccountHelper and runs its callback. Any other kind
        // expects a CancelTarget and passes it the dialog. A target of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:

                ((SwitchFunction) ((AccountHelper) this.target).callback).invoke();
                return;


            default:
                CancelDispatcher.dispatch((CancelTarget) this.target, dialogInterface);
                return;
        }
    }


    public final Object target;
    public final int kind;

    public CancelListener(int a, Object target) {
        this.kind = a;
        this.target = target;
    }


}
