// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.BV.LinearGradient

import com.facebook.react.uimanager.ViewManager

class LinearGradientManager : ViewManager<Any, Any>()
