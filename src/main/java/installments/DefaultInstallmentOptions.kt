/*
 * Holds a list of installment counts and a revolving flag, and writes them to a Parcel in this
 * order: the list size, each value as an int, then the flag as 1 or 0.
 */
package installments

import android.os.Parcel
import android.os.Parcelable
import parcel.IndexedParcelableCreator

data class DefaultInstallmentOptions(
    override val values: ArrayList<Number>,
    val includeRevolving: Boolean
) : InstallmentOptions(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(values.size)
        for (number in values) {
            // toInt() truncates, so a fractional value such as 2.7 is written as 2.
            out.writeInt(number.toInt())
        }
        out.writeInt(if (includeRevolving) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultInstallmentOptions> =
            IndexedParcelableCreator(18) as Parcelable.Creator<DefaultInstallmentOptions>
    }
}
