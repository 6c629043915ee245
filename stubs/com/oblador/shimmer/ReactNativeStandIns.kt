// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package com.oblador.shimmer

import com.facebook.react.uimanager.ViewManager

class RNShimmerManager : ViewManager<Any, Any>()
