// Stand-in for React Native's ThemedReactContext (R8-renamed W_2).
package com.facebook.react.uimanager

import android.content.Context
import com.facebook.react.bridge.ReactContext

class W_2(base: Context) : ReactContext(base)
