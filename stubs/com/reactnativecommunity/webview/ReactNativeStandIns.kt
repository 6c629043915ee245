// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.reactnativecommunity.webview

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RNCWebViewModule(val reactContext: ReactApplicationContext) : NativeModule
class RNCWebViewManager : ViewManager<Any, Any>()
