// Stand-in for RevenueCat's BillingWrapper and its obfuscated synthetic helpers (c, f).
package com.revenuecat.purchases.google

import app.billing.BillingResult
import com.revenuecat.purchases.PurchasesError

class BillingWrapper {
    companion object {
        @JvmStatic fun c(result: BillingResult, wrapper: BillingWrapper) {}
        @JvmStatic fun f(onError: Function1<PurchasesError?, Unit?>, error: PurchasesError) {}
    }
}
