package payments.bridge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Central ViewModel for managing payment checkout state and coordinating payment flow.
 */
abstract class CheckoutViewModel : ViewModel() {
    /**
     * Internal state flow mechanism.
     */
    private val checkoutState = MutableStateFlow<CheckoutViewModelState?>(null)

    /**
     * Public state for UI layer.
     */
    val viewState = checkoutState.asStateFlow()

    /**
     * Shared flow for communicating required actions to the UI layer.
     */
    private val pendingAction = MutableSharedFlow<Action>(
        replay = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Exposed as a read-only SharedFlow so only dispatchAction can emit.
     */
    val actionFlow: SharedFlow<Action> = pendingAction

    /**
     * Starts payment flow for the given payment method.
     */
    abstract fun startPayment(paymentMethod: PaymentMethod)
    

    /**
     * Cancels the checkout flow.
     */
    abstract fun cancel()

    /**
     * Dispatches an [Action] to be handled by the UI layer.
     */
    fun dispatchAction(action: Action) {
        // Each action gets its own coroutine, so the caller never waits on a slow collector.
        // Actions sent in quick succession may arrive out of order.
        viewModelScope.launch(Dispatchers.IO) {
            pendingAction.emit(action)
        }
    }
}
