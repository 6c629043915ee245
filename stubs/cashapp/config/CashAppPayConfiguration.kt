// Stand-ins for Adyen's Cash App Pay configuration and environment (renamed into cashapp.config).
package cashapp.config

class CashAppPayConfiguration {
    @JvmField var submitButtonVisible: Boolean? = null
    @JvmField var cashAppPayEnvironment: CashAppPayEnvironment? = null
    @JvmField var returnUrl: String? = null
    @JvmField var storePaymentFieldVisible: Boolean? = null
    @JvmField var storePaymentMethod: Boolean? = null
}

enum class CashAppPayEnvironment { SANDBOX, PRODUCTION }
