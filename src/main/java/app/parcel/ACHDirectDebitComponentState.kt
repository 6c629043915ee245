/*
 * Holds an ACH direct debit payment state with value semantics. equals compares data, isInputValid
 * and isReady in turn, and hashCode folds the same three fields, so equal states always hash
 * alike. isValid is delegated to K_2.n.
 */
package app.parcel

import app.checkout.ui.ComponentState
import com.adyen.checkout.components.core.PaymentComponentData
import com.facebook.react.uimanager.K_2

class ACHDirectDebitComponentState(
    override val data: PaymentComponentData<ACHDirectDebitPaymentMethod?>,
    override val isInputValid: Boolean, override val isReady: Boolean
) : ComponentState<ACHDirectDebitPaymentMethod?> {
    public override fun isValid(): Boolean {
        return K_2.n(this)
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ACHDirectDebitComponentState) {
            return false
        }
        if (this.data != (other as ACHDirectDebitComponentState).data) {
            return false
        }
        if (this.isInputValid != other.isInputValid) {
            return false
        }
        if (this.isReady != other.isReady) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val dataHash: Int = data.hashCode()
        val validityHash = isInputValid.hashCode()
        val readyHash = isReady.hashCode()
        // E.g. a data hash of 10 with true (1231) and false (1237) gives (10*31+1231)*31+1237 =
        // 49008.
        return (dataHash * 31 + validityHash) * 31 + readyHash
    }

    override fun toString(): String {
        return buildString {
            append("ACHDirectDebitComponentState(data=")
            append(data)
            append(", isInputValid=")
            append(isInputValid)
            append(", isReady=")
            append(isReady)
            append(")")
        }
    }

}
