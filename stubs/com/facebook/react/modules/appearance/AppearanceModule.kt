// Stand-in for React Native's AppearanceModule (obfuscated accessor b).
package com.facebook.react.modules.appearance

class AppearanceModule {
    companion object {
        @JvmStatic fun b(module: AppearanceModule): Any? = null
    }
}
