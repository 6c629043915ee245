// Stand-in for Adyen Checkout's CheckoutConfiguration (renamed into checkout.core).
package checkout.core

class CheckoutConfiguration {
    @JvmField var submitButtonVisible: Boolean? = null

    fun getConfiguration(paymentMethodType: String): Any? = null
}
