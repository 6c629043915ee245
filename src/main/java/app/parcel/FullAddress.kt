/*
 * Wraps a list of supported country codes as a parcelable that is compared, hashed and printed by
 * the list's contents, so two instances with equal lists are equal. Its parcel form is the string
 * list alone, and its creator is AddressParcelCreator built with 0.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * Takes an ArrayList but exposes the same object through the read-only List type.
 */
class FullAddress(supportedCountryCodes: ArrayList<String>) : ParcelableBase() {
    public final val supportedCountryCodes: List<String>

    init {
        this.supportedCountryCodes = supportedCountryCodes
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FullAddress) {
            return false
        }
        if (this.supportedCountryCodes != (other as FullAddress).supportedCountryCodes) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        return supportedCountryCodes.hashCode()
    }

    public override fun toString(): String {
        return "FullAddress(supportedCountryCodes=" + this.supportedCountryCodes + ')'
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(this.supportedCountryCodes)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<FullAddress?> = AddressParcelCreator(0)
    }
}
