/*
 * Forwards ComponentCallback events to a ComponentDelegate. State changes go to updateState with a
 * null second argument, and additional details and errors are handed on. Resets are ignored, and
 * permission requests are cast to PermissionRequestImpl and passed to b_2.G.
 */
package action

import com.adyen.checkout.components.core.ActionComponentData
import com.facebook.imagepipeline.nativecode.b_2
import component.ComponentCallback
import component.ComponentError
import component.ComponentState
import componentdelegate.ComponentDelegate
import permission.PermissionRequest2
import permissionrequest.PermissionRequestImpl

class ActionCallbackAdapter(
    val delegate: ComponentDelegate
) : ComponentCallback {

    override fun onStateChanged(state: ComponentState) {
        delegate.updateState(state, null)
    }

    override fun onStateReset(state: ComponentState) {
        return
    }

    override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
        delegate.handleAdditionalDetails(actionComponentData)
        return
    }

    override fun onError(error: ComponentError) {
        // Only the cause of the ComponentError is forwarded, not the error object itself.
        delegate.reportError(error.cause)
    }

    override fun onPermissionRequest(
        permission: String,
        request: PermissionRequest2
    ) {
        // The cast throws ClassCastException for any PermissionRequest2 that is not a
        // PermissionRequestImpl.
        b_2.G(request as PermissionRequestImpl)
    }
}
