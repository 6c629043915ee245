// Stand-ins for Microsoft Clarity's obfuscated web-view (G_2) and activity (l_2) capture helpers.
package com.microsoft.clarity.k

import android.app.Activity
import android.webkit.WebView

class G_2 {
    companion object {
        @JvmStatic fun b(view: WebView, capture: G_2) {}
    }
}

class l_2 {
    companion object {
        @JvmStatic fun a(capture: l_2, activity: Activity) {}
    }
}
