// Stand-in for SoLoader (obfuscated fields a and o): React Native's native libraries are not loaded here.
package com.facebook.soloader

import android.content.Context

class SoLoader {
    companion object {
        @JvmField var a: Any? = null
        @JvmField var o: Any? = null

        @JvmStatic fun init(context: Context, flags: Int) {}
    }
}
