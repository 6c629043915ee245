// Stand-in for Adyen's React Native drop-in module (a payment service, not rebuilt).
package com.adyenreactnativesdk.component.dropin

import androidx.activity.result.ActivityResultLauncher

object DropInModule {
    @JvmStatic var dropInSessionLauncher: ActivityResultLauncher<Any?>? = null
    @JvmStatic var dropInLauncher: ActivityResultLauncher<Any?>? = null
    @JvmStatic var isInitialized = false
}
