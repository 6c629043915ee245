// Stand-in for Play Billing's SubscriptionUpdateParams.Builder (obfuscated L0.a_2): a = old purchase token, b = replacement mode.
package L0

class a_2 {
    @JvmField var a: String? = null
    @JvmField var b: Int = 0
}
