// Stand-in for Adyen Checkout's Environment (obfuscated constants; c = test).
package com.adyen.checkout.core

class Environment {
    companion object {
        @JvmField val c = Environment()
    }
}
