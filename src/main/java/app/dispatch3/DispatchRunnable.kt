/*
 * Runs one of many small view, connection, billing and event-dispatch actions, chosen by type, on
 * a target cast to the class that branch expects, so a target of the wrong class fails with
 * ClassCastException when run. Any type without its own branch, negatives included, calls v() on a
 * Toolbar. Several branches copy and clear fields under the target's lock and then act outside it.
 * Type 5 reposts this instance every 250 ms, and type 21 may schedule a fresh type 21 runnable.
 */
package app.dispatch3

import apiclient.AvailabilityNotificationTask
import apiclient.ClientConnection
import apiclient.ConnectionManager
import apiclient.FailureReporter

import android.app.Activity
import android.app.NotificationManager
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.work.Worker

import autoscroll.ScrollAnimator

import billing.BillingRequest
import billing.BillingResults

import com.facebook.imagepipeline.producers.P_2
import com.facebook.react.fabric.events.EventBeatManager
import com.facebook.react.uimanager.e0_2
import com.fasterxml.jackson.databind.deser.std.g0_2
import com.google.android.gms.internal.play_billing.m1_2
import com.google.android.material.bottomsheet.BottomSheetBehavior

import debuglog.DebugLog
import drag.DragHelper
import drawer.DrawerContainer
import drawer.DrawerHolder
import dropdown.DropDownListView
import events.EventQueue
import items.ClickableItem
import layoutevents.LayoutEvent
import layoutlistener.SurfaceLayoutListener
import longpress.LongClickView
import app.reactnative.MeasuringView
import menus.MenuBuilder
import playservices.ConnectionStatus
import playservices.NotificationState
import referrer.InstallReferrerHolder
import references.CloseableReference
import reloading.ReloadTarget
import sheet.BottomSheetHolder
import signout.SignOutTask
import action.LayoutAwareFrameLayout
import viewutil.ViewUtil

import java.io.IOException
import java.util.Arrays
import java.util.concurrent.Executor

class DispatchRunnable(
  val type: Int, val target: Any?,
) : Runnable {

  override fun run() {
    when (type) {
      // The refresh runs under the collector's lock, so it cannot interleave with other code
      // synchronized on that lock.
      0 -> synchronized((target as ResultCollector).lock) {
        (target.holder as ErrorHolder).refresh()
      }

      // Re-measures with EXACTLY specs at the view's current width and height, then lays out at
      // its current bounds, so the view refreshes without changing size.
      1 -> (target as MeasuringView).run {
        measure(
          View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
      }

      2 -> (target as LongClickView).performLongClick()
      // posted is cleared before anything else. settle(targetState) runs while O reports continued
      // settling; otherwise P receives targetState only when N is 2.
      3 -> (target as BottomSheetHolder).run {
        posted = false
        val behavior = owner as BottomSheetBehavior<*>
        if (behavior.O?.continueSettling() == true) {
          settle(targetState)
        } else if (behavior.N == 2) {
          behavior.P(targetState)
        }
      }

      // Any Throwable from a() or a.j goes to a.k instead of escaping run.
      4 -> (target as Worker).run {
        try {
          a.j(a())
        } catch (e: Throwable) {
          a.k(e)
        }
      }

      // Measures at the exact current width with unbounded height and converts pixels to density
      // units; for example, 600 x 300 px at density 2.0 gives Size(300, 150). A LayoutEvent goes
      // out only when that size differs from lastSize, while the repost below happens on every
      // run.
      5 -> (target as LayoutAwareFrameLayout).run {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        val scale = density
        val viewSize = Size(
          (measuredWidth / scale).toInt(), (measuredHeight / scale).toInt(),
        )
        if (lastSize != viewSize) {
          lastSize = viewSize
          val listener = layoutListener
          if (listener != null) {
            val viewId = id
            val context = (listener as SurfaceLayoutListener).context
            val surfaceId = e0_2.e(context)
            val dispatcher = e0_2.c(context, viewId)
            val event = LayoutEvent(surfaceId, viewId, viewSize.width, viewSize.height, 1)
            dispatcher?.b(event)
          }
        }
        postDelayed(this@DispatchRunnable, 250L)
      }

      // Only a FrameLayout root gets a new layout pass; any other root, or none, is ignored.
      6 -> (ViewUtil.findRoot(target as ClickableItem) as? FrameLayout)?.requestLayout()
      7 -> (target as InstallReferrerHolder).run {
        Log.d("RNInstallReferrerClient", "InstallReferrerService disconnected")
      }

      8 -> (target as ReloadTarget).reload()
      9 -> (target as Activity).recreate()
      // The warning is logged only when trySetException reports that this timeout exception was
      // set.
      10 -> if ((target as ResponseHandler).trySetException(IOException("TIMEOUT"))) {
        Log.w("Rpc", "No response")
      }

      11 -> (target as ScrollAnimator).run {
        val listView = hostView
        val velocityY = scroller
        if (animating) {
          // A reset restarts the ramp at the current time; a rampStopTime of -1 marks a ramp with
          // no stop yet.
          if (needsReset) {
            needsReset = false
            val startTime: Long = AnimationUtils.currentAnimationTimeMillis()
            velocityY.rampStartTime = startTime
            velocityY.rampStopTime = -1L
            velocityY.lastDeltaTime = startTime
            velocityY.stopValue = 0.5f
          }
          // && binds tighter than ||, so scrolling stops once the ramp-down after rampStopTime has
          // fully elapsed, or as soon as canScroll() is false.
          if (velocityY.rampStopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > velocityY.rampStopTime + velocityY.rampDownDuration || !canScroll()) {
            animating = false
          } else {
            // A single synthetic ACTION_CANCEL makes the list drop its current touch gesture
            // before it is scrolled by code.
            if (needsCancel) {
              needsCancel = false
              val now = SystemClock.uptimeMillis()
              MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0).apply {
                listView.onTouchEvent(this)
                recycle()
              }
            }
            if (velocityY.lastDeltaTime == 0L) {
              throw RuntimeException("Cannot compute scroll delta before calling start()")
            }
            val currentAnimationTimeMillis: Long = AnimationUtils.currentAnimationTimeMillis()
            val f = velocityY.getRampValue(currentAnimationTimeMillis)
            val j = currentAnimationTimeMillis - velocityY.lastDeltaTime
            velocityY.lastDeltaTime = currentAnimationTimeMillis
            // The ramp value f is shaped by -4f² + 4f, which peaks at f = 0.5. For example, f =
            // 0.5 with 16 ms elapsed and targetVelocity 2 gives 1 x 16 x 2 = 32 px, while f = 1
            // gives 0.
            val v = ((-4.0f * f * f + 4.0f * f) * j * velocityY.targetVelocity).toInt()
            targetList.scrollListBy(v)
            ViewCompat.P(listView, this@DispatchRunnable)
          }
        }
      }

      12 -> (target as BillingRequest).run {
        connection.setState(0)
        connection.logFailure(BillingResults.SERVICE_TIMEOUT, m1_2.EXECUTE_ASYNC_TIMEOUT)
        deliver(BillingResults.SERVICE_TIMEOUT)
      }

      13 -> (target as AvailabilityNotificationTask).run {
        // getAndSet(true) lets only the first run that finds the shared flag false attempt the
        // cancel; later runs do nothing. A SecurityException is logged and swallowed.
        if (!NotificationState.notificationsCanceled.getAndSet(true)) {
          try {
            (context.getSystemService("notification") as NotificationManager?)?.cancel(10436)
          } catch (e: SecurityException) {
            Log.d(
              "GooglePlayServicesUtil",
              "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.",
              e
            )
          }
        }
      }

      14 -> (target as ClientConnection).resume()
      15 -> ((target as SignOutTask).connection as ClientConnection).run {
        client.disconnect("${client::class.java.name} disconnecting because it was signed out.")
      }

      16 -> (target as FailureReporter).listener.onConnectionFailed(ConnectionStatus(4))

      17 -> (target as ConnectionManager).run {
        lock.lock()
        try {
          ConnectionManager.advance(this)
        } finally {
          lock.unlock()
        }
      }

      18 -> (target as DragHelper).setDragState(0)
      // The pending value f is taken and replaced with G_2.k inside the lock on a, so h receives
      // the value taken here and runs without holding that lock.
      19 -> (target as androidx.lifecycle.G_2<Any?>).run {
        val pending: Any?
        synchronized(a) {
          pending = f
          f = androidx.lifecycle.G_2.k
        }
        h(pending)
      }

      // Computes the peek position for the drawer on gravity's side. On the left it is edgeSize
      // minus the drawer width, so edge 20 and width 300 give left -280 with 20 px showing; on the
      // right it is layout width minus edgeSize.
      20 -> (target as DrawerHolder).run {
        val drawerView: View?
        val drawerPeekDistance: Int = dragHelper.edgeSize
        val childWidth: Int
        val isLeftEdge = gravity == Gravity.LEFT
        if (isLeftEdge) {
          drawerView = layout.findDrawer(Gravity.LEFT)
          childWidth = drawerPeekDistance + (drawerView?.run { -width } ?: 0)
        } else {
          drawerView = layout.findDrawer(Gravity.RIGHT)
          childWidth = layout.width - drawerPeekDistance
        }
        // Peek an unlocked drawer that is not yet at its edge position.
        if (drawerView != null && (isLeftEdge && drawerView.left < childWidth || !isLeftEdge && drawerView.left > childWidth) &&
          layout.getLockMode(drawerView) == 0
        ) {
          val layoutParams = drawerView.layoutParams as DrawerContainer.LayoutParams
          dragHelper.smoothSlideViewTo(drawerView, childWidth, drawerView.top)
          layoutParams.isPeeking = true

          layout.invalidate()

          layout.findDrawer(if (gravity == Gravity.LEFT) Gravity.RIGHT else Gravity.LEFT)?.let {
            layout.closeDrawer(it)
          }

          // Cancels the children's current touches once; touchCanceled keeps later peeks from
          // sending another cancel.
          if (!layout.touchCanceled) {
            val now = SystemClock.uptimeMillis()
            MotionEvent.obtain(
              now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0,
            ).apply {
              for (i in 0 until layout.childCount) {
                layout.getChildAt(i).dispatchTouchEvent(this)
              }
              recycle()
            }
            layout.touchCanceled = true
          }
        }
      }

      // g and h are copied, and g and i cleared, under the instance lock; the copied reference is
      // then used outside it.
      21 -> (target as P_2).run {
        val (toProduceResults, i3) = synchronized(this) {
          val reference = g
          val status = h
          g = null
          i = false
          Pair(reference, status)
        }
        // On failure the reference is closed before rethrowing; on success it is closed after
        // P_2.m returns, so it is released on both paths.
        if (CloseableReference.isValid(toProduceResults)) {
          try {
            P_2.m(this, toProduceResults, i3)
          } catch (e: Throwable) {
            CloseableReference.closeSafely(toProduceResults)
            throw e
          }
          toProduceResults!!.close()
        }
        // j is cleared and q() is read under the same lock; when q() is true, a new type 21
        // runnable goes to executor k.d.
        val z: Boolean
        synchronized(this) {
          j = false
          z = q()
        }
        if (z) {
          (k.d as Executor).execute(DispatchRunnable(21, this))
        }
      }

      22 -> {
        DebugLog.log("f", "Attempting to drain the message queue after 100ms")
        (target as com.facebook.react.devsupport.f).d()
      }

      23 -> (target as com.rnfs.b_2).run {
        // a.h.a(c) runs on both success and failure; on failure, c.exception carries the error.
        // The type 24 branch below follows the same pattern with a.g.b(b).
        try {
          com.rnfs.b_2.a(this, a, c)
          a.h.a(c)
        } catch (e: Exception) {
          c.exception = e
          a.h.a(c)
        }
      }

      24 -> (target as com.rnfs.k_2).run {
        try {
          com.rnfs.k_2.a(this, a)
          a.g.b(b)
        } catch (e: Exception) {
          b.exception = e
          a.g.b(b)
        }
      }

      25 -> dispatchEvents()
      // Flag bit 1 triggers U(0) and bit 0x1000 triggers U(108), each independently; then Z and
      // all flags are cleared.
      26-> (target as androidx.appcompat.app.a_2).run {
        if ((e1 and 1) != 0) {
          U(0)
        }
        if ((e1 and 0x1000) != 0) {
          U(108)
        }
        Z = false
        e1 = 0
      }
      // Rebuilds the panel menu with MenuBuilder updates suspended, resuming them in finally even
      // if a callback throws. onPreparePanel is skipped when onCreatePanelMenu returns false, and
      // the menu is cleared again if either returns false.
      27 -> (target as androidx.appcompat.app.b_2).run {
        val callback = b
        val wrapper = s()
        val mb = if (wrapper is MenuBuilder) wrapper else null
        mb?.suspendUpdates()
        try {
          wrapper.clear()
          if (!(callback.onCreatePanelMenu(0, wrapper)
              && callback.onPreparePanel(0, null, wrapper))
          ) {
            wrapper.clear()
          }
        } finally {
          mb?.resumeUpdates()
        }
      }
      28 -> (target as DropDownListView).run{
        hoverRunnable = null
        drawableStateChanged()
      }
      else -> (target as Toolbar).v()
    }
  }

    private fun dispatchEvents() {
    g0_2.c("DispatchEventsRunnable").apply {
    try {
    (target as EventQueue).run {
      val flowID = flowIdCounter.getAndIncrement()
      g0_2.j(flowID, "ScheduleDispatchFrameCallback")
      dispatchScheduled = false
      // Queued events are sorted and dispatched in order while holding the queue lock.
      synchronized(eventsLock) {
        if (eventCount > 0) {
          if (eventCount > 1) {
            // Only indices 0 until eventCount are sorted by EVENT_COMPARATOR, and a single event
            // needs no sort; null slots are skipped below.
            Arrays.sort(events, 0, eventCount, EventQueue.EVENT_COMPARATOR)
          }
          for (i in 0 until eventCount) {
            val event = events[i]
            if (event != null) {
              val eventName = event.getEventName()
              g0_2.j(event.getUniqueID(), eventName)
              event.dispatchModern(eventEmitter)
              event.dispose()
            }
          }
          // Clearing the used slots, the count and the coalescing keys empties the queue; for
          // example, after 3 events, slots 0 to 2 become null and eventCount is 0.
          Arrays.fill(events, 0, eventCount, null)
          eventCount = 0
          coalescingKeys.clear()
        }
      }
    }
      // Listeners are notified after eventsLock is released, on every pass, even when no events
      // were queued; the finally block ends the trace section even if dispatch or a listener
      // throws.
      for (listener in (target as EventQueue).listeners) {
        (listener as EventBeatManager).e()
      }
    } finally {
      Trace.endSection()
    }
   }
  }

}
