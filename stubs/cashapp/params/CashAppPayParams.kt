// Stand-in for Adyen's Cash App Pay component params (renamed into cashapp.params).
package cashapp.params

import cashapp.config.CashAppPayEnvironment
import params.CommonParams

class CashAppPayParams(
    @JvmField val commonParams: CommonParams,
    @JvmField val isSubmitButtonVisible: Boolean,
    @JvmField val cashAppPayEnvironment: CashAppPayEnvironment,
    @JvmField val returnUrl: String?,
    @JvmField val showStorePaymentField: Boolean,
    @JvmField val storePaymentMethod: Boolean,
    @JvmField val clientId: String,
    @JvmField val scopeId: String,
)
