/*
 * Immutable checkout state for a pay-by-bank payment, pairing payment data with whether the input
 * is valid. Readiness is a constant true. For that reason equals compares only the data and the
 * validity flag, while hashCode and toString still include the fixed ready value.
 */
package payments.component;

import app.checkout.state.ComponentState;

import com.adyen.checkout.components.core.PaymentComponentData;
import com.facebook.react.uimanager.K_2;

import util.format.MessageFormatter;

public final class PayByBankState implements ComponentState {
    public final PaymentComponentData data;

    public final boolean isInputValid;

    public PayByBankState(PaymentComponentData paymentComponentData, boolean z) {
        data = paymentComponentData;
        isInputValid = z;
    }

    public final boolean isInputValid() {
        return isInputValid;
    }

    public final boolean isReady() {
        return true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PayByBankState) {
            PayByBankState payByBankState = (PayByBankState) obj;
            if (data.equals(payByBankState.data) && isInputValid == payByBankState.isInputValid) {
                return true;
            }
        }
        return false;
    }

    public final PaymentComponentData getData() {
        return data;
    }

    public final int hashCode() {
        // The data hash is multiplied by 31 and passed with 31 and the flag to addHash.
        // Boolean.hashCode(true), which is 1231, is then added for the constant ready flag.
        int d = MessageFormatter.addHash(data.hashCode() * 31, 31, isInputValid);
        return Boolean.hashCode(true) + d;
    }

    public final boolean isValid() {
        // Validity is decided by K_2.n from this whole state, not by isInputValid alone.
        return K_2.n(this);
    }

    public final String toString() {
        return "PayByBankComponentState(data=" + data + ", isInputValid=" + isInputValid + ", isReady=true)";
    }
}
