/*
 * Bridges an action-only payment flow to the AdyenCheckout message bus. Errors, cancellation and
 * action errors are forwarded to the bus, while busy, state and additional-details callbacks are
 * ignored. startPayment runs the coordinator on an IO coroutine, passing this object as both
 * delegate and action handler. Each forwarding method reads AdyenCheckout.messageBus at call time
 * and throws IllegalStateException when it is null, so the bus must be set before any event
 * arrives.
 */
package payments.bridge

import address.PermissionResult
import androidx.lifecycle.viewModelScope
import app.componentdata.CancelledException
import checkout.AdyenCheckout
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.PaymentMethod
import errors.TokenException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import payments.action.ActionDelegate
import payments.action.ActionError
import payments.component.ComponentError
import payments.component.ComponentState
import payments.permission.PermissionRequest

/**
 * ViewModel for actionless payment flow that implements ActionDelegate.
 * Extends CheckoutViewModel for shared view state management.
 *
 * Forwards ActionDelegate events to the AdyenCheckout MessageBus.
 */
class ActionlessBridge : CheckoutViewModel(), ActionDelegate {

    override fun setBusy(isBusy: Boolean) {
    }

    override fun canHandleState(state: ComponentState): Boolean {
        // Always false, so this bridge reports that it handles no component state.
        return false
    }

    override fun onStateRestored(state: ComponentState) {
    }

    override fun notifyActionError(error: ActionError) {
        val messageBus = AdyenCheckout.messageBus
            ?: throw IllegalStateException("AdyenCheckout MessageBus is not initialized")
        messageBus.notifyActionError(error)
    }

    override fun onAdditionalDetails(actionComponentData: ActionComponentData): Boolean {
        // Always false, because additional details are not forwarded in this flow.
        return false
    }

    override fun onError(error: ComponentError) {
        val exception = error.exception
        // Token errors are reported as a cancellation
        val exceptionToSend = if (exception is TokenException) {
            CancelledException()
        } else {
            exception
        }

        val messageBus = AdyenCheckout.messageBus
            ?: throw IllegalStateException("AdyenCheckout MessageBus is not initialized")
        // Errors go through notifyActionlessError, which keeps them apart from those PaymentBridge
        // sends with notifyError.
        messageBus.notifyActionlessError(exceptionToSend)
    }

    override fun onPermissionRequest(requestId: String, request: PermissionRequest) {
        when (request) {
            is PermissionRequest.Camera -> {
                // Camera requests are answered as not handled rather than left pending, and any
                // other request type gets no reply here.
                request.context.handleResult(PermissionResult.PERMISSION_REQUEST_NOT_HANDLED)
            }
        }
    }

    override fun cancel() {
        val messageBus = AdyenCheckout.messageBus
            ?: throw IllegalStateException("AdyenCheckout MessageBus is not initialized")
        // Cancelling is reported as a CancelledException, which is the same shape as a token error
        // coming from onError.
        messageBus.notifyActionlessError(CancelledException())
    }

    override fun startPayment(paymentMethod: PaymentMethod) {
        viewModelScope.launch(Dispatchers.IO) {
            paymentFlowCoordinator.code(
                paymentMethod = paymentMethod,
                delegate = this@ActionlessBridge,
                actionHandler = this@ActionlessBridge,
            )
        }
    }

}
