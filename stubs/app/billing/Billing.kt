// Stand-ins for Play Billing's public client types under their renamed package (app.billing): result, client and listeners.
package app.billing

import supply.ValueSupplier

/** BillingResult: responseCode 0 OK, 1 USER_CANCELED, 3 BILLING_UNAVAILABLE, 5 DEVELOPER_ERROR, 8 ITEM_NOT_OWNED. */
open class BillingResult(@JvmField val responseCode: Int, @JvmField val debugMessage: String)

/** The client's purchase calls; the acknowledge params hold the purchase token as their value. */
interface BillingClient {
    fun endConnection()
    fun queryPurchasesAsync(params: Nh.A_2.Params, listener: PurchasesResponseListener)
    fun consumeAsync(request: billing.ConsumeRequest, listener: ConsumeResponseListener)
    fun acknowledgePurchase(params: ValueSupplier, listener: AcknowledgeResponseListener)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<*>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(result: BillingResult, purchaseToken: String)
}

fun interface AcknowledgeResponseListener {
    fun onAcknowledgeResponse(result: BillingResult)
}
