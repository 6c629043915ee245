/*
 * Holds the settings for one checkout as an immutable Parcelable value, and @Parcelize generates
 * the code that writes it to a Bundle and restores it.
 */
package app.checkout

import android.os.Parcelable
import app.checkout.ui.DebugInfo
import app.checkout.ui.QueuedTask
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment
import kotlinx.parcelize.Parcelize
import shopper.ShopperInformation
import shopper.ShopperInteraction
import style.FormStyle
import java.util.Locale

@Parcelize
class CheckoutConfig(
    val locale: Locale,
    val environment: Environment,
    val merchantAccount: String,
    val paymentMethods: ShopperInformation,
    val amount: Amount,
    override val storePaymentEnabled: Boolean?,
    val cardConfig: FormStyle,
    val installmentsEnabled: Boolean?,
    val shopperInteraction: ShopperInteraction?,
) : QueuedTask, DebugInfo, Parcelable
