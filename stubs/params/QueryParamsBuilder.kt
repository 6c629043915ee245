// Stand-in for Play Billing's QueryPurchasesParams.Builder (renamed into params): the product type; build() makes the params.
package params

class QueryParamsBuilder(val kind: Int) {
    @JvmField var productType: String? = null

    fun build() = Nh.A_2.Params(productType)
}
