/*
 * Holds the onlineBanking_PL component settings and makes them Parcelable. writeToParcel writes
 * the fields in a fixed order with markers for nullable values, and CREATOR is what the Parcelable
 * contract uses to rebuild the object, so both must agree on that layout.
 */
package app.onlinebanking2

import android.os.Parcel
import android.os.Parcelable
import basecomponent.BaseComponentConfig
import checkoutcore.ShopperInformation
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment
import formstyle.FormStyle
import helpers.MessageFormatter
import parcelcreators.ConfigCreator
import ui.list.ListViewType
import java.util.Locale

class OnlineBankingPLComponentConfig(
    private val locale: Locale,
    private val environment: Environment,
    private val clientKey: String,
    private val shopperInfo: ShopperInformation,
    private val amount: Amount,
    private val visibility: ListViewType?,
    private val showStorePayment: Boolean?,
    private val showBillingAddress: Boolean?,
    private val billingAddressConfig: FormStyle?,
) : BaseComponentConfig() {

    /**
     * A null value means the option was not set, and it is written to the parcel as a 0 marker.
     */
    override fun getShowStorePayment(): Boolean? = showStorePayment

    override fun getShowBillingAddress(): Boolean? = showBillingAddress

    override fun getVisibility(): ListViewType? = visibility

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineBankingPLComponentConfig> = ConfigCreator(29)
    }

    /**
     * Returns 0 because no file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order of these writes is the parcel layout, and any reordering here must be matched
        // on the reading side.
        out.writeSerializable(locale)
        out.writeParcelable(environment, flags)
        out.writeString(clientKey)
        out.writeParcelable(shopperInfo, flags)
        out.writeParcelable(amount, flags)
        // Nullable values are preceded by a presence marker (0 = null, 1 = present)
        if (visibility == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by its name string, not by its ordinal.
            out.writeString(visibility.name)
        }
        if (showStorePayment == null) {
            out.writeInt(0)
        } else {
            // A present boolean gets the marker 1 followed by its value.
            MessageFormatter.writeIntThenBoolean(out, 1, showStorePayment)
        }
        if (showBillingAddress == null) {
            out.writeInt(0)
        } else {
            MessageFormatter.writeIntThenBoolean(out, 1, showBillingAddress)
        }
        // This value is nullable but has no marker, because writeParcelable itself records a null.
        out.writeParcelable(billingAddressConfig, flags)
    }
}
