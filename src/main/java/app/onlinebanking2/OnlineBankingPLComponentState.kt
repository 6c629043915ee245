/*
 * Immutable state of the onlineBanking_PL component that carries payment data and input and ready
 * flags. isValid is recomputed by K_2.n on every read.
 */
package app.onlinebanking2

import checkoutcore.ComponentState
import com.adyen.checkout.components.core.PaymentComponentData
import com.facebook.react.uimanager.K_2

data class OnlineBankingPLComponentState(
    override val data: PaymentComponentData,
    override val isInputValid: Boolean,
    override val isReady: Boolean,
) : ComponentState {
    override val isValid: Boolean
        get() = K_2.n(this)
}
