// Stand-in for Play Billing's QueryPurchasesParams.Builder (obfuscated Nh.A_2): b = product type, a() builds.
package Nh

class A_2(val kind: Int) {
    @JvmField var b: String? = null

    class Params(@JvmField val productType: String?)

    fun a() = Params(b)
}
