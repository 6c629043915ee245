// Stand-in for RevenueCat's Dispatcher and its obfuscated synthetic helper (a).
package com.revenuecat.purchases.common

class Dispatcher {
    companion object {
        @JvmStatic fun a(command: Runnable, dispatcher: Dispatcher) {}
    }
}
