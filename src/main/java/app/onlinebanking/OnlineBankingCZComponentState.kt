package app.onlinebanking

import com.adyen.checkout.components.core.PaymentComponentData
import com.facebook.react.uimanager.K_2
import core.ComponentState

/**
 * Represents the state of the UI and all the required information for making an Online Banking CZ payment.
 *
 * @param data The data that will go into the payment request.
 * @param inputValid If all of the inputted data is valid.
 * @param ready If all required info is entered to make a request.
 */
class OnlineBankingCZComponentState(
    override val data: PaymentComponentData,
    val inputValid: Boolean,
    val ready: Boolean,
) : ComponentState {

    override fun isInputValid(): Boolean = inputValid

    override fun isReady(): Boolean = ready

    /**
     * Validity is delegated to K_2.n with this state, not combined from the two flags in this
     * method.
     */
    override fun isValid(): Boolean = K_2.n(this)

    /**
     * Equality covers all three constructor values, and hashCode combines the same three, so the
     * two methods must change together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnlineBankingCZComponentState) return false

        if (data != other.data) return false
        if (inputValid != other.inputValid) return false
        if (ready != other.ready) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // Each field folds in as 31 * result + hash, so reordering the fields changes the hash.
        result = 31 * result + inputValid.hashCode()
        result = 31 * result + ready.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnlineBankingCZComponentState(" +
            "data=$data, " +
            "isInputValid=$inputValid, " +
            "isReady=$ready" +
            ")"
    }
}
