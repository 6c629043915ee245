/*
 * Executor whose mode picks where a command runs. Modes 0, 1, 2, 4 and 6 run it inline on the
 * caller's thread. Mode 3 runs inline when already on the UI thread and otherwise hands it to
 * UiThreadUtil. Mode 5 always hands it to UiThreadUtil.runOnUiThread. Mode 7 starts a new thread
 * per command, and any other mode posts to a main-looper Handler.
 */
package app.dispatch3

import android.os.Handler
import android.os.Looper

import com.facebook.react.bridge.UiThreadUtil

import java.util.concurrent.Executor

class ThreadExecutor(val mode: Int) : Executor {
  override fun execute(command: Runnable) {
    when (mode) {
      0 -> command.run()
      1 -> {
        command.run()
      }
      2 -> command.run()
      3 -> {
        if (UiThreadUtil.isOnUiThread()) {
          command.run()
        } else {
          UiThreadUtil.runOnUiThread(command)
        }
      }
      4 -> command.run()
      5 -> {
        UiThreadUtil.runOnUiThread(command)
      }
      6 -> {
        command.run()
      }
      7 -> {
        val thread = Thread(command)
        thread.start()
      }
      else -> {
        val handler = Handler(Looper.getMainLooper())
        handler.post(command)
      }
    }
  }
}
