// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.chirag.RNMail

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNMailModule(val reactContext: ReactApplicationContext) : NativeModule
