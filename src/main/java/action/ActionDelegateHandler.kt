/*
 * Implements ActionDelegate on top of a ComponentDelegate and an ActionListener. Action errors go
 * to reportActionError, component errors pass their cause to reportFailure, and received actions
 * are handed straight to the listener. State changes and additional details return false, while
 * reset and processing notifications do nothing.
 */
package action

import actionhandling.ActionDelegate
import actionhandling.ActionError
import address.PermissionResult
import app.payment.state.ActionListener
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.action.Action
import component.ComponentError
import component.ComponentState
import componentdelegate.ComponentDelegate
import permission.PermissionRequest2
import permissionrequest.PermissionRequestImpl

class ActionDelegateHandler(
    val delegate: ComponentDelegate,
    val actionListener: ActionListener
) : ActionDelegate {
    override fun onActionError(error: ActionError) {
        delegate.reportActionError(error)
        return
    }

    override fun onActionReceived(action: Action) {
        // The listener receives the Action unchanged, and no state is recorded here.
        actionListener.invoke(action)
    }

    override fun onError(error: ComponentError) {
        // This differs from onActionError: only the cause is passed, and it goes to reportFailure
        // rather than reportActionError.
        delegate.reportFailure(error.cause)
        return
    }

    override fun onStateChanged(state: ComponentState): Boolean {
        return false
    }

    override fun onStateReset(state: ComponentState) {
        return
    }

    override fun onProcessing(isProcessing: Boolean) {
        return
    }

    override fun onAdditionalDetails(actionComponentData: ActionComponentData): Boolean {
        return false
    }


    override fun onPermissionRequest(
        permission: String,
        request: PermissionRequest2
    ) {
        request as PermissionRequestImpl
        val result = PermissionResult.PERMISSION_REQUEST_NOT_HANDLED
        throw NullPointerException()
    }
}
