// Stand-ins for Adyen Checkout's params (renamed into params): common, override and session params.
package params

import com.adyen.checkout.core.Environment

class CommonParams {
    @JvmField var environment: Environment? = null
    @JvmField var defaultReturnUrlEnabled = true
}

class OverrideParams

class SessionParams {
    @JvmField var returnUrl: String? = null
    @JvmField var storePaymentFieldVisible: Boolean? = null
}
