/*
 * Window insets listener whose type picks the receiver: 0 stores the top and bottom of the
 * combined s0_2 insets on a sheet size delegate and reapplies its size, 1 forwards to SearchView,
 * 2 publishes the insets in dp as React state, and 3 or any other type hands the insets to an
 * inset handler or a screen fragment.
 */
package formsheet

import S.s0_2
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.bridge.WritableNativeMap
import com.google.android.material.search.SearchView
import fragments.ScreenFragment
import handlers.InsetsHandler
import state.StateUpdater
import tasks.StateUpdateRunnable
import util.NetworkUtils

class InsetsListener(val type: Int, val target: Any) : OnApplyWindowInsetsListener {
  override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    when (type) {
      0 -> {
        val t = target as SheetContentSizeDelegate
        val bars = insets.getInsets(s0_2.g() or s0_2.a())
        t.topInset = bars.top
        t.bottomInset = bars.bottom
        t.applyContentSize()
      }
      1 -> {
        val t = target as SearchView
        SearchView.e(t, insets)
      }
      2 -> {
        val t = target as StateUpdater
        val i = insets.getInsets(s0_2.g() or s0_2.a())
        val stateWrapper = t.stateWrapper
        // With a state wrapper, the left, top, bottom and right insets are converted to dp and
        // sent together as one state map.
        if (stateWrapper != null) {
          val map = WritableNativeMap()
          map.putDouble("left", NetworkUtils.toDp(i.left).toDouble())
          map.putDouble("top", NetworkUtils.toDp(i.top).toDouble())
          map.putDouble("bottom", NetworkUtils.toDp(i.bottom).toDouble())
          map.putDouble("right", NetworkUtils.toDp(i.right).toDouble())
          stateWrapper.updateState(map)
        } else {
          // No state wrapper yet: hand the update to the native modules thread
          val reactContext = t.reactContext
          reactContext.runOnNativeModulesQueueThread(StateUpdateRunnable(t, i, reactContext))
        }
        // Only type 2 consumes the insets; every other type returns them unchanged so dispatch
        // continues to other views.
        return WindowInsetsCompat.CONSUMED
      }
      3 -> {
        val t = target as InsetsHandler
        t.handleInsets(insets)
      }
      else -> {
        val t = target as ScreenFragment
        t.applyInsets(insets)
      }
    }
    return insets
  }
}
