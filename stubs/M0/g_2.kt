// Stand-in for an R8-merged holder (M0.g_2) used as Play Billing's AcknowledgePurchaseParams: b = purchase token.
package M0

class g_2(val kind: Int, val flag: Boolean) {
    @JvmField var b: String? = null
}
