// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.reactnativerate

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNRateModule(val reactContext: ReactApplicationContext) : NativeModule
