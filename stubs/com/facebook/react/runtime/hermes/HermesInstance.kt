// Stand-in for React Native's Hermes runtime factory (native; not rebuilt).
package com.facebook.react.runtime.hermes

class HermesInstance(val hybridData: Any?) {
    companion object {
        @JvmStatic fun initHybrid(allocInOldGenBeforeTTI: Boolean): Any? = null
    }
}
