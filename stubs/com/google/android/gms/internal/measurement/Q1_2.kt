// Stand-in for an R8-merged Play Services holder (Q1_2), here React Native's TurboModuleManagerDelegate builder.
package com.google.android.gms.internal.measurement

class Q1_2(val kind: Int) {
    // Kind 10 is Play Billing's ProductDetailsParams.Builder: m() sets the product details, c the offer token, e() builds.
    constructor(kind: Int, flag: Boolean) : this(kind)

    private var productDetails: W6.t_2? = null
    @JvmField var c: String? = null

    fun m(details: W6.t_2) {
        productDetails = details
    }

    fun e(): W6.i = W6.i(requireNotNull(productDetails) { "ProductDetails is required for constructing ProductDetailsParams." }, c)

    // Other kinds are Adyen drop-in's fragment navigators, named by a screen class and a factory.
    constructor(screenClass: String, factory: Any?) : this(0)

    fun o(manager: androidx.fragment.app.FragmentManager, action: com.adyen.checkout.components.core.action.Action) {}
    fun q(manager: androidx.fragment.app.FragmentManager, request: Any?, method: com.adyen.checkout.components.core.PaymentMethod, callback: Any?) {}
    fun r(manager: androidx.fragment.app.FragmentManager) {}
}
