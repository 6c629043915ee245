// Stand-in for Adyen React Native's platform pay view manager (R8-renamed callback `a`).
package com.adyenreactnativesdk.react

import app.ui.ClickableItem
import com.facebook.react.uimanager.W_2

class PlatformPayViewManager {
    companion object {
        @JvmStatic
        fun a(manager: PlatformPayViewManager, context: W_2, item: ClickableItem): Any = Unit
    }
}
