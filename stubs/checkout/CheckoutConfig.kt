// Stand-in for Adyen's checkout configuration (renamed).
package checkout

import java.util.Locale

class CheckoutConfig(val primary: Any?, val secondary: Any?) {
    var locale: Locale? = null
    var amount: Any? = null
    var shopperInformation: Any? = null

    fun addConfiguration(key: String, configuration: Any) {}
}
