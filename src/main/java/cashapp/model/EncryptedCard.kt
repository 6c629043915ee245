/*
 * Holds four optional encrypted card fields and compares them by value. It also lets the fields
 * travel through an Android Parcel. `writeToParcel` writes the strings in field order and
 * `createFromParcel` reads them back in that same order, so the two must change together. `equals`
 * and `hashCode` use the same four fields, so equal cards hash equally.
 */
package cashapp.model

import android.os.Parcel
import android.os.Parcelable

/** Holder for encrypted card data. */
class EncryptedCard(
    encryptedCardNumber: String?,
    encryptedExpiryMonth: String?,
    encryptedExpiryYear: String?,
    encryptedSecurityCode: String?
) : Parcelable {
    val encryptedCardNumber: String?
    val encryptedExpiryMonth: String?
    val encryptedExpiryYear: String?
    val encryptedSecurityCode: String?

    init {
        this.encryptedCardNumber = encryptedCardNumber
        this.encryptedExpiryMonth = encryptedExpiryMonth
        this.encryptedExpiryYear = encryptedExpiryYear
        this.encryptedSecurityCode = encryptedSecurityCode
    }

    /**
     * 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptedCard) return false

        val that: EncryptedCard = other
        // Compares with Kotlin `!=`, so two null fields count as equal.
        if (this.encryptedCardNumber != that.encryptedCardNumber) return false
        if (this.encryptedExpiryMonth != that.encryptedExpiryMonth) return false
        if (this.encryptedExpiryYear != that.encryptedExpiryYear) return false
        if (this.encryptedSecurityCode != that.encryptedSecurityCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with multiplier 31 and treats a null field as 0. For example, an
        // all-null card hashes to 0.
        var result = if (encryptedCardNumber != null) encryptedCardNumber.hashCode() else 0
        result = 31 * result + (if (encryptedExpiryMonth != null) encryptedExpiryMonth.hashCode() else 0)
        result = 31 * result + (if (encryptedExpiryYear != null) encryptedExpiryYear.hashCode() else 0)
        result = 31 * result + (if (encryptedSecurityCode != null) encryptedSecurityCode.hashCode() else 0)
        return result
    }

    override fun toString(): String {
        // Prints the encrypted values exactly as stored.
        return "EncryptedCard(" +
                "encryptedCardNumber=" + encryptedCardNumber + ", " +
                "encryptedExpiryMonth=" + encryptedExpiryMonth + ", " +
                "encryptedExpiryYear=" + encryptedExpiryYear + ", " +
                "encryptedSecurityCode=" + encryptedSecurityCode +
                ")"
    }

    /**
     * The write order must match the read order in `createFromParcel`. Nulls are written as nulls
     * and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(encryptedCardNumber)
        dest.writeString(encryptedExpiryMonth)
        dest.writeString(encryptedExpiryYear)
        dest.writeString(encryptedSecurityCode)
    }

    companion object CREATOR : Parcelable.Creator<EncryptedCard> {
        /**
         * Reads the four strings in constructor order: number, month, year, security code.
         */
        override fun createFromParcel(parcel: Parcel): EncryptedCard {
            return EncryptedCard(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls that the Parcelable framework fills.
         */
        override fun newArray(size: Int): Array<EncryptedCard?> {
            return arrayOfNulls(size)
        }
    }
}
