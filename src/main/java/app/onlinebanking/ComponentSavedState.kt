package app.onlinebanking

import android.os.Parcel
import android.os.Parcelable
import app.parcel.AddressParcelCreator
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment
import componentparams.ComponentParams
import configuration.BaseConfiguration
import core.SharedConfiguration
import java.util.Locale

/**
 * Parcelable settings of a component.
 *
 * @param locale The locale to use.
 * @param environment The environment to use.
 * @param clientKey The client key.
 * @param configuration The shared configuration.
 * @param amount The payment amount.
 * @param storePaymentMethod Whether the payment method is to be stored, if set.
 * @param componentParams The component parameters.
 */
internal class ComponentSavedState(
    val locale: Locale?,
    val environment: Environment?,
    val clientKey: String?,
    val configuration: SharedConfiguration?,
    val amount: Amount?,
    override val storePaymentMethod: Boolean?,
    val componentParams: ComponentParams?,
) : BaseConfiguration() {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The reading side in CREATOR must consume fields in exactly this order, or every later field
     * is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(locale)
        dest.writeParcelable(environment, flags)
        dest.writeString(clientKey)
        dest.writeParcelable(configuration, flags)
        dest.writeParcelable(amount, flags)
        // A nullable Boolean is written as a presence flag followed by its value.
        val storePaymentMethod = this.storePaymentMethod
        if (storePaymentMethod == null) {
            // Null writes a single 0; true writes 1 then 1; false writes 1 then 0, so the reader
            // must check the flag before reading a value.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (storePaymentMethod) 1 else 0)
        }
        dest.writeParcelable(componentParams, flags)
    }

    companion object {
        /**
         * Android looks up a static CREATOR field, so this must stay a plain JVM field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ComponentSavedState> = AddressParcelCreator(23)
    }
}
