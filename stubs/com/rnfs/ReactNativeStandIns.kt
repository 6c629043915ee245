// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.rnfs

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNFSManager(val reactContext: ReactApplicationContext) : NativeModule
