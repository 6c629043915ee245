/*
 * Holds one checkout's settings (locale, environment, reference, shopper data, amount, an optional
 * flag and form style) and writes them to a Parcel in a fixed order. CREATOR rebuilds instances
 * through ParcelCreator(20), so whatever reads the Parcel must take the fields back in this same
 * order.
 */
package payment.checkout

import android.os.Parcel
import android.os.Parcelable
import app.checkout.ui.DebugInfo
import app.checkout.ui.QueuedTask
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment
import formatting.MessageFormatter
import java.util.Locale
import parcels.ParcelCreator
import payment.shopper.ShopperInformation
import payment.style.FormStyle

class CheckoutConfig(
    val locale: Locale?,
    val environment: Environment?,
    val reference: String?,
    val paymentMethods: ShopperInformation?,
    val amount: Amount?,
    override val flag: Boolean?,
    val settings: FormStyle?
) : QueuedTask, DebugInfo {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(locale)
        dest.writeParcelable(environment, flags)
        dest.writeString(reference)
        dest.writeParcelable(paymentMethods, flags)
        dest.writeParcelable(amount, flags)
        // The nullable flag is written behind a marker. A null flag is written as the int 0. A set
        // flag goes through MessageFormatter.writeMarkedBoolean with marker 1, so a reader can
        // tell an absent flag from one that is set.
        val flag = this.flag
        if (flag == null) {
            dest.writeInt(0)
        } else {
            MessageFormatter.writeMarkedBoolean(dest, 1, flag)
        }
        dest.writeParcelable(settings, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutConfig>

        init {
            CREATOR = ParcelCreator(20)
        }
    }
}
