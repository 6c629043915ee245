// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package cl.json

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNShare(val reactContext: ReactApplicationContext) : NativeModule
