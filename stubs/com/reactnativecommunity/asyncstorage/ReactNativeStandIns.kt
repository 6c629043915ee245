// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.reactnativecommunity.asyncstorage

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class AsyncStorageModule(val reactContext: ReactApplicationContext) : NativeModule
