/*
 * Forwards the component callbacks of a full payment flow to the AdyenCheckout message bus. State
 * changes, additional details, errors and cancellation each become a bus notification, and
 * restored state is ignored. startPayment runs the coordinator on an IO coroutine in the ViewModel
 * scope, with this object as both delegate and action handler. Each forwarding call looks up
 * AdyenCheckout.messageBus when it is invoked and throws IllegalStateException if the bus is still
 * null.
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
import payments.component.ComponentCallback
import payments.component.ComponentError
import payments.component.ComponentState
import payments.permission.PermissionRequest

/**
 * Concrete ViewModel that implements ComponentCallback.
 * Extends CheckoutViewModel for shared view state management.
 *
 * Forwards ComponentCallback events to the AdyenCheckout MessageBus.
 */
class PaymentBridge : CheckoutViewModel(), ComponentCallback {
    override fun onStateChanged(state: ComponentState) {
        val messageBus = AdyenCheckout.messageBus
            ?: throw IllegalStateException("AdyenCheckout MessageBus is not initialized")
        // The second argument is null, so only the state itself is sent.
        messageBus.notifyState(state, null)
    }

    override fun onStateRestored(state: ComponentState) {
        // No-op for PaymentBridge
    }

    override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
        val messageBus = AdyenCheckout.messageBus
            ?: throw IllegalStateException("AdyenCheckout MessageBus is not initialized")
        // Details produced by an action are passed on unchanged.
        messageBus.notifyAdditionalDetails(actionComponentData)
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
        // Unlike ActionlessBridge, this bridge sends errors through notifyError.
        messageBus.notifyError(exceptionToSend)
    }

    override fun onPermissionRequest(requestId: String, request: PermissionRequest) {
        when (request) {
            is PermissionRequest.Camera -> {
                // Camera permission is answered as not handled, and other request types get no
                // reply.
                request.context.handleResult(PermissionResult.PERMISSION_REQUEST_NOT_HANDLED)
            }
        }
    }

    override fun cancel() {
        val messageBus = AdyenCheckout.messageBus
            ?: throw IllegalStateException("AdyenCheckout MessageBus is not initialized")
        // Cancellation reaches the bus as an ordinary error that carries a CancelledException.
        messageBus.notifyError(CancelledException())
    }

    override fun startPayment(paymentMethod: PaymentMethod) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs off the main thread and is cancelled with viewModelScope when the ViewModel is
            // cleared.
            paymentFlowCoordinator.code(
                paymentMethod = paymentMethod,
                delegate = this@PaymentBridge,
                actionHandler = this@PaymentBridge,
            )
        }
    }

}
