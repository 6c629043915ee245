/*
 * A stateless singleton parcelable: writing it stores only the int 1, and its creator is
 * AddressParcelCreator built with 1.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable

public object EmptyAddress : ParcelableBase() {
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    public val CREATOR: Parcelable.Creator<EmptyAddress?> = AddressParcelCreator(1)
}
