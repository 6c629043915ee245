/*
 * Value holder for a PayTo payment component: the PaymentComponentData plus an input-valid flag,
 * with readiness fixed at true. Equality, hashing and toString all use the data and the flag only.
 */
package payments;

import app.components.ComponentState;

import com.adyen.checkout.components.core.PaymentComponentData;
import com.facebook.react.uimanager.K_2;

import app.text.MessageFormatter;

public final class PayToComponentState implements ComponentState {
    public final PaymentComponentData data;
    public final boolean isInputValidFlag;

    public PayToComponentState(PaymentComponentData data, boolean isInputValidFlag) {
        this.data = data;
        this.isInputValidFlag = isInputValidFlag;
    }

    @Override
    public final PaymentComponentData getData() {
        return this.data;
    }

    @Override
    public final boolean isInputValid() {
        return this.isInputValidFlag;
    }

    @Override
    public final boolean isReady() {
        // Always ready, so toString prints isReady=true and hashCode adds the constant
        // Boolean.hashCode(true), which is 1231, instead of reading a field.
        return true;
    }

    @Override
    public final boolean isValid() {
        // Validity is decided by K_2.n with this state as its argument.
        return K_2.n(this);
    }

    public final String toString() {
        return "PayToComponentState(data=" + this.data + ", isInputValid=" + this.isInputValidFlag + ", isReady=true)";
    }

    public final int hashCode() {
        // data.hashCode() is multiplied by 31 before MessageFormatter.combineHash folds in the
        // flag; data must not be null here or in equals.
        return Boolean.hashCode(true) + MessageFormatter.combineHash(this.data.hashCode() * 31, 31, this.isInputValidFlag);
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PayToComponentState) {
                PayToComponentState other2 = (PayToComponentState) other;
                // Readiness is not compared because it is the same for every instance.
                return this.data.equals(other2.data) && this.isInputValidFlag == other2.isInputValidFlag;
            }
            return false;
        }
        return true;
    }
}
