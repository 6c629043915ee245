// Stand-ins for Play Billing's obfuscated client classes (W6.*): builder, client, results, listeners, product details and flow params.
package W6

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.QueryProductDetailsParams

/** BillingResult: a = responseCode (0 OK, 1 USER_CANCELED, 3 BILLING_UNAVAILABLE, ...), c = debugMessage. */
class k_2(@JvmField val a: Int, @JvmField val c: String) : app.billing.BillingResult(a, c)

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
) : app.billing.BillingClient {
    @JvmField protected var connected = false
    protected val main = Handler(Looper.getMainLooper())

    fun c() {
        connected = false
    }

    /**
     * Launches the purchase flow: the user never pays, so the flow ends as cancelled, unless a test has put a
     * purchase of the product in e_2.purchases: then the flow ends with that purchase.
     */
    fun e(activity: Activity, params: j_2): k_2 {
        if (!connected) return k_2(-1, "Service disconnected.")
        val product = params.products.first().productDetails
        val paid = synchronized(e_2.purchases) { e_2.purchases.firstOrNull { product?.c in it.c() } }
        if (paid != null) {
            main.post { purchasesListener.a(k_2(0, ""), listOf(paid)) }
        } else {
            main.post { purchasesListener.a(k_2(1, "User canceled the purchase of ${product?.c}"), null) }
        }
        return k_2(0, "")
    }

    /** Acknowledges a purchase: only one the user has paid for (e_2.purchases) is there to acknowledge. */
    fun a(params: M0.g_2, listener: b_2) {
        val result = acknowledge(params.b)
        main.post { listener.a(result) }
    }

    /** The purchases of the type asked for: those of e_2.purchases whose product the catalogue sells as that type. */
    fun g(params: Nh.A_2.Params, listener: v_2) {
        val found = synchronized(e_2.purchases) {
            e_2.purchases.filter { purchase -> e_2.products.any { it.c in purchase.c() && it.d == params.productType } }
        }
        main.post { listener.b(k_2(if (connected) 0 else -1, ""), if (connected) found else emptyList<Any>()) }
    }

    private fun acknowledge(token: String?): k_2 {
        if (!connected) return k_2(-1, "Service disconnected.")
        val purchase = synchronized(e_2.purchases) { e_2.purchases.firstOrNull { it.e() == token } } ?: return k_2(8, "Item not owned.")
        purchase.c.put("acknowledged", true)
        return k_2(0, "")
    }

    // the client's public names, as BillingHandler calls them.
    override fun endConnection() = c()

    override fun queryPurchasesAsync(params: Nh.A_2.Params, listener: app.billing.PurchasesResponseListener) =
        g(params) { result, purchases -> listener.onQueryPurchasesResponse(result, purchases) }

    /** Consumes a purchase: one the user has paid for is used up and leaves e_2.purchases. */
    override fun consumeAsync(request: billing.ConsumeRequest, listener: app.billing.ConsumeResponseListener) {
        val token = request.purchaseToken.orEmpty()
        val result = when {
            !connected -> k_2(-1, "Service disconnected.")
            synchronized(e_2.purchases) { e_2.purchases.removeIf { it.e() == token } } -> k_2(0, "")
            else -> k_2(8, "Item not owned.")
        }
        main.post { listener.onConsumeResponse(result, token) }
    }

    override fun acknowledgePurchase(params: supply.ValueSupplier, listener: app.billing.AcknowledgeResponseListener) {
        val result = acknowledge(params.get() as String?)
        main.post { listener.onAcknowledgeResponse(result) }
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

        /** The purchases the user has paid for: none, unless a test adds some. */
        @JvmField val purchases: MutableList<com.android.billingclient.api.Purchase> = ArrayList()

        /** The setup's answer: 0 (OK) unless a test sets another, such as 3 (BILLING_UNAVAILABLE, no store). */
        @JvmField var setupCode = 0
    }
}
