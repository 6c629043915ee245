// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams (obfuscated Pc.b_2): a = no old purchase,
// b = replacement mode, c = old purchase token.
package Pc

class b_2(kind: Int) {
    @JvmField var a: Boolean = false
    @JvmField var b: Int = 0
    @JvmField var c: String? = null
}
