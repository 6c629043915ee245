// Stand-ins for Play Billing's obfuscated client classes (W6.*): builder, client, results, listeners, product details and flow params.
package W6

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.QueryProductDetailsParams

/** BillingResult: a = responseCode (0 OK, 1 USER_CANCELED, 3 BILLING_UNAVAILABLE, ...), c = debugMessage. */
class k_2(@JvmField val a: Int, @JvmField val c: String)

/** BillingClientStateListener. */
interface f {
    fun onBillingServiceDisconnected()
    fun onBillingSetupFinished(billingResult: k_2)
}

/** PurchasesUpdatedListener. */
fun interface w_2 {
    fun a(billingResult: k_2, purchases: List<*>?)
}

/** AcknowledgePurchaseResponseListener. */
fun interface b_2 {
    fun a(billingResult: k_2)
}

/** PurchasesResponseListener. */
fun interface v_2 {
    fun b(billingResult: k_2, purchases: List<*>)
}

/** ProductDetailsResponseListener. */
interface u_2 {
    fun c(billingResult: k_2, productDetailsResult: z_2)
}

/** QueryProductDetailsResult: a = the product details found. */
class z_2(@JvmField val a: List<t_2>)

/** PricingPhase: a = formattedPrice, b = priceMicros. */
class r_2(@JvmField val a: String, @JvmField val b: Long)

/** SubscriptionOfferDetails: b = offerId (null for the base plan), c = offerToken, d = its pricing phases. */
class s_2(@JvmField val b: String?, @JvmField val c: String, @JvmField val d: Phases) {
    /** PricingPhases: a = the phases in order. */
    class Phases(@JvmField val a: ArrayList<r_2>)
}

/** ProductDetails: c = productId, d = productType ("inapp" or "subs"), f = name, g = description, j = offers. */
class t_2(
    @JvmField val c: String,
    @JvmField val d: String,
    @JvmField val f: String,
    @JvmField val g: String,
    @JvmField val j: List<s_2>,
)

/** BillingFlowParams.ProductDetailsParams. */
class i(@JvmField val productDetails: t_2?, @JvmField val offerToken: String?)

/** BillingFlowParams. */
class j_2(@JvmField val products: ArrayList<i>, @JvmField val updateParams: Pc.b_2?)

/** BillingFlowParams.Builder: b = product details params, d = subscription update params; a() builds. */
class h_2 {
    @JvmField var b: ArrayList<i> = ArrayList()
    @JvmField var d: Pc.b_2? = null

    fun a(): j_2 {
        require(b.isNotEmpty()) { "Details of the products must be provided." }
        return j_2(b, d)
    }
}

/** BillingClient.Builder: c = purchases-updated listener, b = pending-purchases params; a() builds. */
class c_2(private val context: Context) {
    @JvmField var c: w_2? = null
    @JvmField var b: Pf.g_2? = null

    fun a(): e_2 {
        val listener = requireNotNull(c) { "Please provide a valid listener for purchases updates." }
        requireNotNull(b) { "Pending purchases for one-time products must be supported." }
        return e_2(context, listener)
    }
}

/**
 * BillingClient, over the store below. Like the library, it answers on the main thread. c() = endConnection,
 * e() = launchBillingFlow.
 */
abstract class d_2 internal constructor(
    @JvmField protected val context: Context,
    @JvmField protected val purchasesListener: w_2,
) {
    @JvmField protected var connected = false
    protected val main = Handler(Looper.getMainLooper())

    fun c() {
        connected = false
    }

    /** Launches the purchase flow: here the user never pays, so the flow ends as cancelled. */
    fun e(activity: Activity, params: j_2): k_2 {
        if (!connected) return k_2(-1, "Service disconnected.")
        val product = params.products.first().productDetails
        main.post { purchasesListener.a(k_2(1, "User canceled the purchase of ${product?.c}"), null) }
        return k_2(0, "")
    }

    /** Acknowledges a purchase: the store knows no purchase, so there is none to acknowledge. */
    fun a(params: M0.g_2, listener: b_2) {
        main.post { listener.a(k_2(if (connected) 8 else -1, "Item not owned.")) }
    }

    /** The purchases of the type asked for: the user has paid for nothing. */
    fun g(params: Nh.A_2.Params, listener: v_2) {
        main.post { listener.b(k_2(if (connected) 0 else -1, ""), emptyList<Any>()) }
    }

    /** The store's details of the products asked for, of the type asked for. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: u_2) {
        if (!connected) {
            main.post { listener.c(k_2(-1, "Service disconnected."), z_2(emptyList())) }
            return
        }
        val found = synchronized(e_2.products) {
            e_2.products.filter { it.c in params.productIds && it.d == params.productType }
        }
        main.post { listener.c(k_2(0, ""), z_2(found)) }
    }
}

/** BillingClientImpl: h() = startConnection. */
class e_2 internal constructor(context: Context, listener: w_2) : d_2(context, listener) {
    fun h(listener: f) {
        connected = setupCode == 0
        main.post { listener.onBillingSetupFinished(k_2(setupCode, "")) }
    }

    companion object {
        /** The store's catalogue of products; empty until products are added to it. */
        @JvmField val products: MutableList<t_2> = ArrayList()

        /** The setup's answer: 0 (OK) unless a test sets another, such as 3 (BILLING_UNAVAILABLE, no store). */
        @JvmField var setupCode = 0
    }
}
