// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.oblador.vectoricons

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class VectorIconsModule(val reactContext: ReactApplicationContext) : NativeModule
