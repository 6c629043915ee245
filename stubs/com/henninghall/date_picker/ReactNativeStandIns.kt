// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.henninghall.date_picker

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class DatePickerModule(val reactContext: ReactApplicationContext) : NativeModule
class DatePickerManager : ViewManager<Any, Any>()
