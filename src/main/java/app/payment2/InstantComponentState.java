/*
 * Payment component state whose input is always valid and ready, so only the wrapped payment data
 * tells two instances apart.
 */
package app.payment2;

import app.component.ComponentState;
import app.format.MessageFormatter;

import com.adyen.checkout.components.core.PaymentComponentData;
import com.facebook.react.uimanager.K_2;

public final class InstantComponentState implements ComponentState {
   public final PaymentComponentData data;

   public InstantComponentState(final PaymentComponentData data) {
      this.data = data;
   }

   public boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InstantComponentState)) {
         return false;
      } else {
         final InstantComponentState state = (InstantComponentState)other;
         return this.data.equals(state.data);
      }
   }

   public PaymentComponentData getData() {
      return this.data;
   }

   public int hashCode() {
      // Combines the data hash times 31 with the constant true flag through combineHash, then adds
      // Boolean.hashCode(true). Since equals compares only data, equal states always hash equally.
      int hash = MessageFormatter.combineHash(this.data.hashCode() * 31, 31, true);
      return hash + Boolean.hashCode(true);
   }

   public boolean isInputValid() {
      return true;
   }

   public boolean isReady() {
      return true;
   }

   /**
    * Unlike the two constant flags above, validity comes from a helper that receives this whole
    * state.
    */
   public boolean isValid() {
      return K_2.n(this);
   }

   public String toString() {
      return "InstantComponentState(data=" + this.data + ", isInputValid=true, isReady=true)";
   }
}
