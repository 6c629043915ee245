// Stand-ins for Adyen drop-in configuration types (renamed).
package dropin

import java.util.Locale

class ConfigFactory(val kind: Int)

class ConfigProvider(val factory: ConfigFactory)

open class DropInConfig

class DropInConfigBuilder(val primary: Any?, val secondary: Any?) {
    var locale: Locale? = null
    var shopperInformation: Any? = null
    var installmentOptionOnly = false
    private var amount: Any? = null

    fun setAmount(amount: Any) { this.amount = amount }
    fun build(): Any = DropInConfig()
}
