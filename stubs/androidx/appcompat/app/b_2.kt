// Stand-in for androidx.appcompat's obfuscated tool-bar action bar (b_2): a = its decor toolbar, b = the window callback.
package androidx.appcompat.app

import android.view.Window

class b_2(@JvmField val a: Decor, @JvmField val b: Window.Callback) {
    class Decor(@JvmField val a: Bar)

    class Bar {
        fun p() = false
    }
}
