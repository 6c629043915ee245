// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.reactnativecommunity.checkbox

import com.facebook.react.uimanager.ViewManager

class ReactCheckBoxManager : ViewManager<Any, Any>()
