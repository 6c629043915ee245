// Stand-in for Microsoft Clarity's obfuscated lifecycle observer (q) and its static helpers (a).
package com.microsoft.clarity.i

import android.app.Activity

class q {
    companion object {
        @JvmStatic fun a(observer: q, activity: Activity) {}
        @JvmStatic fun a(observer: q, callback: Function1<*, Unit>) {}
    }
}
