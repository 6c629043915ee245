// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package fr.greweb.reactnativeviewshot

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNViewShotModule(val reactContext: ReactApplicationContext) : NativeModule
