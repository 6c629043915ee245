/*
 * Carries checkout component settings (locale, environment, client key, amount, flags and nested
 * parcelables) and writes them to a Parcel field by field in declaration order. Its creator is
 * AddressParcelCreator built with 2, which has to read the fields back in that same order.
 */
package app.parcel

import app.checkout.config.QueuedTask
import app.checkout.config.SubmitHandler
import app.checkout.style.FormStyle
import app.checkout.ui.ShopperInformation

import android.os.Parcel
import android.os.Parcelable

import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment

import java.util.Locale

class PaymentMethodDetails2(
    val locale: Locale?,
    val environment: Environment?,
    val clientKey: String?,
    val parameters: ShopperInformation?,
    val amount: Amount?,
    override val isEnabled: Boolean?,
    val analyticsConfig: FormStyle?,
    val details: ParcelableBase?,
    val showSubmitButton: Boolean?
) : QueuedTask, SubmitHandler {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(this.locale)
        parcel.writeParcelable(this.environment, flags)
        parcel.writeString(this.clientKey)
        parcel.writeParcelable(this.parameters, flags)
        parcel.writeParcelable(this.amount, flags)
        // A nullable Boolean is written as the single int 0 for null, otherwise 1 followed by 1 or
        // 0, so false writes 1, 0; showSubmitButton below uses the same scheme.
        val isEnabled = this.isEnabled
        if (isEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isEnabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(this.analyticsConfig, flags)
        parcel.writeParcelable(this.details, flags)
        if (showSubmitButton != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showSubmitButton) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodDetails2?> = AddressParcelCreator(2)
    }
}
