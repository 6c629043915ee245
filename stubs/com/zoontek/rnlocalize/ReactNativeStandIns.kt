// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.zoontek.rnlocalize

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNLocalizeModule(val reactContext: ReactApplicationContext) : NativeModule
