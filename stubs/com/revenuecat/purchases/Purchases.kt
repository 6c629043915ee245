// Stand-in for RevenueCat (a billing service, not rebuilt): it keeps its configuration and knows no purchase.
package com.revenuecat.purchases

import android.content.Context

class PurchasesConfiguration(val context: Context, val apiKey: String, val appUserID: String?, val observerMode: Boolean) {
    class Builder(private val context: Context, private val apiKey: String) {
        private var appUserID: String? = null
        private var observerMode = false

        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun observerMode(observerMode: Boolean) = apply { this.observerMode = observerMode }
        fun build() = PurchasesConfiguration(context, apiKey, appUserID, observerMode)
    }
}

class Purchases private constructor(val configuration: PurchasesConfiguration) {
    /** Syncs the store's purchases with the service: the store knows none. */
    fun syncPurchases() {}

    companion object {
        @JvmStatic lateinit var sharedInstance: Purchases
            private set

        @JvmStatic fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { sharedInstance = it }
    }
}
