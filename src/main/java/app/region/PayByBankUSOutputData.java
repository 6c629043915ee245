/*
 * Value holder for a brand list; equality, hash code and string form all depend on that list
 * alone.
 */
package app.region;

import java.util.List;

public final class PayByBankUSOutputData {
   /**
    * Typed as Object but only assigned from the List constructor argument. A null list would make
    * equals and hashCode throw.
    */
   public final Object brandList;

   public PayByBankUSOutputData(final List brandList) {
      this.brandList = brandList;
   }

   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof PayByBankUSOutputData) {
            PayByBankUSOutputData data = (PayByBankUSOutputData)other;
            if (this.brandList.equals(data.brandList)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return this.brandList.hashCode();
   }

   public String toString() {
      return "PayByBankUSOutputData(brandList=" + this.brandList + ")";
   }
}
