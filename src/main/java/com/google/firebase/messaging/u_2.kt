/*
 * Bundles many unrelated deferred tasks behind one Runnable. The constructor stores an integer
 * kind and an untyped target, and run dispatches on kind, casts target to the type that branch
 * expects and does the work. Several branches only forward to a static method elsewhere. The
 * inline ones persist a string queue to shared preferences, step spring animations once per frame,
 * build emoji font metadata, post or cancel timer frame callbacks, settle a side sheet, set button
 * labels, report mounted tags and tear down a stopped surface. Kind and target must agree, or the
 * cast in the chosen branch throws ClassCastException.
 */
package com.google.firebase.messaging

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.Choreographer
import android.widget.TextView
import animation.DurationScaleListener
import animation.FrameHandler
import animation.PhysicsAnimation
import choreographer.CallbackType
import choreographer.FrameCallbackAdapter
import choreographer.FrameChoreographer
import collection.SparseObjectArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.fabric.FabricUIManager
import com.facebook.react.fabric.FabricUIManagerBinding
import com.facebook.react.uimanager.M0_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.onesignal.notifications.activities.`a_2$b`
import com.revenuecat.purchases.amazon.AmazonBilling
import com.revenuecat.purchases.common.Dispatcher
import com.melnerio.data.BlockListCache
import com.melnerio.vpn.logging.VpnLogger
import com.melnerio.vpn.openvpn.OpenVpnManager
import confirm.ConfirmView
import emoji.FontMetadataLoader
import endicon.ClearTextDelegate
import endicon.DropdownDelegate
import fabric.MountCallback
import featureflags.FlagsAccessor
import featureflags.FlagsHolder
import fontfile.FontFileMapper
import logging.LogWriter
import metadata.MetadataReader
import mounting.SurfaceManager
import mounting.ViewState
import payment.ActionView
import prefs.PreferencesQueue
import sheet.SettlingTracker
import timers.FramePoster
import timers.IdleController
import timers.TimerController
import transition.SpringEndListener
import transition.TransitionEvents
import typeface.TypefaceFactory
import work.StateController
import work.StateMonitor
import work.StateSwitch
import work.StateToggle
import work.StateWatcher
import wrappers.RunnableAdapter
import java.util.ArrayDeque

/**
 * Instances hold only the two fields set at construction, so one class serves every task and the
 * meaning of target depends entirely on kind.
 */
class u_2 : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds a metadata repository from the fetched font info on the calling thread and hands it
     * to the loader's callback. Once the initial callback check passes, both success and any
     * Throwable end in cleanUp.
     */
    private fun loadFontMetadata() {
        val loader = target as FontMetadataLoader
        // The callback is read under the loader's lock, as every callback access here is. When
        // none is set, the whole load is skipped and cleanUp is not called.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val info = loader.retrieveFontInfo()
            val resultCode = info.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Any nonzero code, 2 included, throws here and so reaches onFailed. A code of 1, for
            // example, produces the message "fetchFonts result is not OK. (1)".
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val repo: t_2
            try {
                // The nested try/finally blocks pair each Trace.beginSection with its own
                // endSection. This keeps the trace sections balanced even when building the
                // typeface, mapping the file or reading metadata throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val helper = loader.fontHelper
                val context = loader.context
                // the font helper has to be present
                helper!!
                val typeface = TypefaceFactory.fromFontInfo(context, arrayOf(info), 0)
                val buffer = FontFileMapper.map(loader.context, info.uri)
                // A missing typeface and an unmappable font file are both treated as failure and
                // reported through onFailed, not as a partial result.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    repo = t_2(typeface, MetadataReader.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock instead of reusing the earlier check, so
            // if it has been cleared meanwhile nothing is invoked.
            synchronized(loader.lock) {
                val callback = loader.callback
                if (callback != null) {
                    callback.onLoaded(repo)
                }
            }
            loader.cleanUp()
            return
        } catch (e: Throwable) {
            synchronized(loader.lock) {
                val callback = loader.callback
                if (callback != null) {
                    callback.onFailed(e)
                }
            }
            loader.cleanUp()
            return
        }
    }

    // Runs the task selected by kind on target.
    override fun run() {
        when (kind) {
            0 -> {
                val queue = target as PreferencesQueue
                // The deque's monitor is held while it is iterated and written. A separator
                // follows every item, so items a and b with separator "," are stored as "a,b,".
                // commit writes synchronously, so this thread waits for the write.
                synchronized(queue.items as ArrayDeque<*>) {
                    var sharedPreferences = (queue.preferences as SharedPreferences).edit()
                    var str = queue.key as String
                    var stringBuilder = StringBuilder()
                    @Suppress("UNCHECKED_CAST")
                    for (queue_item in queue.items as ArrayDeque<String>) {
                        stringBuilder.append(queue_item).append(queue.separator as String)
                    }
                    sharedPreferences.putString(str, stringBuilder.toString()).commit()
                }
            }
            1 -> {
                val request = target as F_2
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.action + " finishing.")
                request.b.d(null)
            }
            // Kinds 2 through 7 and 9 only forward target to a static method of another class.
            2 -> com.onesignal.core.internal.application.impl.a_2.b(target as com.onesignal.common.threading.c_2)
            3 -> com.onesignal.core.internal.purchases.impl.a_2.a(target as com.onesignal.core.internal.purchases.impl.a_2)
            4 -> `a_2$b`.a(target as com.onesignal.notifications.activities.a_2)
            5 -> {
                @Suppress("UNCHECKED_CAST")
                AmazonBilling.b(target as (Any?) -> Unit)
            }
            6 -> AmazonBilling.a(target as AmazonBilling)
            7 -> Dispatcher.b(target as Throwable)
            8 -> {
                val cache = target as BlockListCache
                try {
                    // An Exception while filling the day table is logged under fillDayTableAsync
                    // and does not propagate out of run.
                    cache.fillDayTable()
                } catch (e: Exception) {
                    VpnLogger.logException("fillDayTableAsync", e)
                }
            }
            9 -> OpenVpnManager.runScheduled(target as OpenVpnManager)
            10 -> {
                // The frame handler is reached through the target's dispatcher owner. frameTime is
                // sampled once and shared by every animation in this pass, while currentTime is
                // used only for the start-delay check.
                val handler = (target as FrameHandler).dispatcher.owner as FrameHandler
                val frameTime = SystemClock.uptimeMillis()
                val callbacks = handler.callbacks
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // callbacks is walked by index, and finished animations are nulled rather than
                // removed. The list is compacted once after the loop, so indices do not shift
                // during the walk.
                while (index < callbacks.size) {
                    val animation = callbacks[index] as PhysicsAnimation?
                    index++
                    if (animation != null) {
                        val delayedStartTimes = handler.delayedStartTimes
                        val startTime = delayedStartTimes.get(animation) as Long?
                        if (startTime != null) {
                            // still waiting for its start delay
                            if (startTime >= currentTime) {
                                continue
                            }
                            // Once the delay has passed, the entry is dropped so later frames skip
                            // the lookup for this animation.
                            delayedStartTimes.remove(animation)
                        }
                        val lastFrameTime = animation.lastFrameTime
                        // A zero lastFrameTime marks a first frame. Only the timestamp is recorded
                        // and the current value applied, with no spring step because no time has
                        // elapsed yet.
                        if (lastFrameTime == 0L) {
                            animation.lastFrameTime = frameTime
                            animation.setPropertyValue(animation.value)
                        } else {
                            animation.lastFrameTime = frameTime
                            val durationScale = PhysicsAnimation.getHandler().durationScale
                            // Elapsed time is divided by the animator duration scale, so 32 ms at
                            // scale 0.5 gives 64 ms. A scale of 0 skips the division and uses
                            // 2147483647 as the step.
                            val deltaT = if (durationScale == 0.0f) 2147483647L else ((frameTime - lastFrameTime) / durationScale).toLong()
                            val finished: Boolean
                            // An end request snaps straight to the final position, first adopting
                            // a pending position if there is one, and zeroes velocity.
                            if (animation.endRequested) {
                                val pending = animation.pendingPosition
                                // Float.MAX_VALUE serves as the marker for no pending position,
                                // here and in the branch below.
                                if (pending != Float.MAX_VALUE) {
                                    animation.spring.finalPosition = pending.toDouble()
                                    animation.pendingPosition = Float.MAX_VALUE
                                }
                                animation.value = animation.spring.finalPosition.toFloat()
                                animation.velocity = 0.0f
                                animation.endRequested = false
                                finished = true
                            } else {
                                // With a pending target, the step is split in half. The first half
                                // runs toward the old final position, the target is then switched,
                                // and the second half runs from that intermediate state. With
                                // integer halving, a deltaT of 17 gives two steps of 8 ms each.
                                if (animation.pendingPosition != Float.MAX_VALUE) {
                                    val spring = animation.spring
                                    val halfDelta = deltaT / 2L
                                    val state = spring.updateValues(animation.value.toDouble(), animation.velocity.toDouble(), halfDelta)
                                    val nextSpring = animation.spring
                                    nextSpring.finalPosition = animation.pendingPosition.toDouble()
                                    animation.pendingPosition = Float.MAX_VALUE
                                    val nextState = nextSpring.updateValues(state.value.toDouble(), state.velocity.toDouble(), halfDelta)
                                    animation.value = nextState.value
                                    animation.velocity = nextState.velocity
                                } else {
                                    val state = animation.spring.updateValues(animation.value.toDouble(), animation.velocity.toDouble(), deltaT)
                                    animation.value = state.value
                                    animation.velocity = state.velocity
                                }
                                // Clamping to minValue and maxValue happens before the rest check,
                                // so the comparison uses the value that will actually be shown.
                                animation.value = Math.max(animation.value, animation.minValue)
                                animation.value = Math.min(animation.value, animation.maxValue)
                                val position = animation.value
                                val velocity = animation.velocity
                                val spring = animation.spring
                                // The animation counts as at rest only when its speed is below
                                // velocityThreshold and its distance to the final position is
                                // below valueThreshold. It then snaps exactly to the final
                                // position with zero velocity.
                                if (!(Math.abs(velocity) < spring.velocityThreshold) || !(Math.abs(position - spring.finalPosition.toFloat()) < spring.valueThreshold)) {
                                    finished = false
                                } else {
                                    animation.value = animation.spring.finalPosition.toFloat()
                                    animation.velocity = 0.0f
                                    finished = true
                                }
                            }
                            // Clamped again after both branches because the end-request path sets
                            // the final position without clamping it.
                            animation.value = Math.min(animation.value, animation.maxValue)
                            animation.value = Math.max(animation.value, animation.minValue)
                            animation.setPropertyValue(animation.value)
                            // A finished animation stops running, loses any start delay, and has
                            // its slot in the shared handler's callbacks nulled, which marks that
                            // list dirty. lastFrameTime is reset to 0, so a restart is treated as
                            // a first frame.
                            if (finished) {
                                val listeners = animation.endListeners
                                animation.running = false
                                val currentHandler = PhysicsAnimation.getHandler()
                                currentHandler.delayedStartTimes.remove(animation)
                                val handlerCallbacks = currentHandler.callbacks
                                val indexOf = handlerCallbacks.indexOf(animation)
                                if (indexOf >= 0) {
                                    handlerCallbacks[indexOf] = null
                                    currentHandler.listDirty = true
                                }
                                animation.lastFrameTime = 0L
                                animation.startValueSet = false
                                var listenerIndex = 0
                                while (listenerIndex < listeners.size) {
                                    if (listeners[listenerIndex] != null) {
                                        val listener = listeners[listenerIndex] as SpringEndListener
                                        val value = animation.value
                                        val session = listener.session
                                        val endEvent = TransitionEvents.END
                                        val group = session.transition
                                        // A value below 1 means the spring ended short. The group
                                        // is then seeked to its total duration, the reset action
                                        // runs, the group's animators are cleared and the first
                                        // transition's former parent gets the end event. Otherwise
                                        // the group itself is notified normally.
                                        if (value < 1.0f) {
                                            val totalDuration = group.totalDuration
                                            val first = group.getTransitionAt(0)
                                            val parent = first.parent
                                            first.parent = null
                                            // The seek goes first from the session's current play
                                            // time and then to totalDuration, and the session
                                            // records totalDuration as its new time.
                                            group.setCurrentPlayTime(-1L, session.currentPlayTime)
                                            group.setCurrentPlayTime(totalDuration, -1L)
                                            session.currentPlayTime = totalDuration
                                            val resetAction = session.resetAction
                                            if (resetAction != null) {
                                                resetAction.run()
                                            }
                                            group.animators.clear()
                                            if (parent != null) {
                                                parent.notifyListeners(parent, endEvent, true)
                                            }
                                        } else {
                                            group.notifyListeners(group, endEvent, false)
                                        }
                                    }
                                    listenerIndex++
                                }
                                // Null listener slots are removed from the back, so each removal
                                // leaves the entries not yet visited at their indices.
                                for (i in listeners.size - 1 downTo 0) {
                                    if (listeners[i] == null) {
                                        listeners.removeAt(i)
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction runs only when some animation finished in this pass. Walking
                // backwards keeps the remaining indices valid during removeAt.
                if (handler.listDirty) {
                    for (i in callbacks.size - 1 downTo 0) {
                        if (callbacks[i] == null) {
                            callbacks.removeAt(i)
                        }
                    }
                    // With no animations left on API 33 or newer, the duration-scale listener is
                    // unregistered and the holder cleared, so a later start must register it
                    // again.
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val holder = handler.durationScaleHolder
                        ValueAnimator.unregisterDurationScaleChangeListener(holder.b as DurationScaleListener)
                        holder.b = null
                    }
                    handler.listDirty = false
                }
                // Another frame is requested only while animations remain, so the loop stops by
                // itself once all of them have finished.
                if (callbacks.size > 0) {
                    val scheduler = handler.scheduler
                    val frameRunnable = handler.frameRunnable
                    (scheduler.choreographer as Choreographer).postFrameCallback(FrameCallbackAdapter(2, frameRunnable))
                }
            }
            11 -> loadFontMetadata()
            12 -> MessageQueueThreadImpl.Companion.a(target as SimpleSettableFuture<*>)
            13 -> {
                val controller = target as TimerController
                // The UI-thread assertion comes before the flag write. The callback is only marked
                // cancelled, not removed here.
                UiThreadUtil.assertOnUiThread()
                controller.frameCallback.cancelled = true
            }
            14 -> {
                val poster = target as FramePoster
                // posted limits a run to posting one callback until something clears the flag. It
                // is set before the choreographer lookup, so a run that throws here still leaves
                // it set.
                if (!poster.posted) {
                    poster.posted = true
                    val choreographer = FrameChoreographer.instance
                    if (choreographer == null) {
                        throw IllegalStateException("ReactChoreographer needs to be initialized.")
                    }
                    choreographer.postFrameCallback(CallbackType.TIMERS_EVENTS, (poster.owner as TimerController).frameCallback)
                }
            }
            15 -> {
                val controller = target as IdleController
                UiThreadUtil.assertOnUiThread()
                // Same ordering as kind 13, applied to the idle controller's frame callback.
                controller.frameCallback.cancelled = true
            }
            16 -> {
                val poster = target as FramePoster
                // Mirrors kind 14 but posts the idle controller's frame callback, again setting
                // posted before the choreographer lookup.
                if (!poster.posted) {
                    poster.posted = true
                    val choreographer = FrameChoreographer.instance
                    if (choreographer == null) {
                        throw IllegalStateException("ReactChoreographer needs to be initialized.")
                    }
                    choreographer.postFrameCallback(CallbackType.TIMERS_EVENTS, (poster.owner as IdleController).frameCallback)
                }
            }
            17 -> {
                val tracker = target as SettlingTracker
                // settlingPosted is cleared first so a new settle step can be posted. While the
                // drag helper still reports motion, settling continues toward targetState;
                // otherwise, when h is 2, x is called with targetState.
                tracker.settlingPosted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettlingToState(tracker.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(tracker.targetState)
                }
            }
            18 -> {
                val view = target as ActionView
                val button: TextView = view.binding.actionButton as MaterialButton
                // Both label kinds read their text through localizedContext rather than the
                // button's own context.
                button.text = view.localizedContext.getString(2131755321)
            }
            19 -> {
                val view = target as ConfirmView
                val button: TextView = view.binding.confirmButton as MaterialButton
                button.text = view.localizedContext.getString(2131755283)
            }
            20 -> {
                val uiManager = (target as MountCallback).uiManager as FabricUIManager
                FabricUIManager.j(uiManager, false)
                // The list is read through h before k receives a new empty ArrayList. Each tag
                // from the old list is passed to reportMount only when b yields a binding and c
                // returns false.
                val list = FabricUIManager.h(uiManager)
                FabricUIManager.k(uiManager, ArrayList<Any?>())
                val binding: FabricUIManagerBinding? = FabricUIManager.b(uiManager)
                if (binding != null && !FabricUIManager.c(uiManager)) {
                    @Suppress("UNCHECKED_CAST")
                    for (tag in list as List<Int>) {
                        binding.reportMount(tag)
                    }
                }
            }
            21 -> (target as ClearTextDelegate).animateIcon(true)
            22 -> {
                val delegate = target as DropdownDelegate
                // The checked state and the cached popupShowing flag are both set from the text
                // view's current popup state, so they agree afterwards.
                val popupShowing = delegate.textView.isPopupShowing
                delegate.setChecked(popupShowing)
                delegate.popupShowing = popupShowing
            }
            23 -> (target as TextInputLayout).e.requestLayout()
            24 -> {
                val manager = target as SurfaceManager
                if ((FlagsHolder.accessor as FlagsAccessor).enableViewRecycling()) {
                    val viewPool = manager.viewPool
                    val surfaceId = manager.surfaceId
                    // With view recycling enabled, the pool's values are copied under its lock.
                    // M0_2 then runs with that copy and the surface id, directly on the UI thread
                    // or posted there from any other thread.
                    val list = synchronized(viewPool) {
                        ArrayList(viewPool.a.values)
                    }
                    val task = M0_2(list, surfaceId)
                    if (UiThreadUtil.isOnUiThread()) {
                        task.invoke()
                    } else {
                        UiThreadUtil.runOnUiThread(RunnableAdapter(29, task))
                    }
                }
                manager.stoppedTags = SparseObjectArray()
                // Every tag is recorded in stoppedTags, mapped to the manager, before its view
                // state is deleted. tagToViewState is set to null right after, so all entries must
                // be handled in this loop.
                for (entry in manager.tagToViewState.entries) {
                    manager.stoppedTags.put(entry.key as Int, manager)
                    SurfaceManager.onViewStateDeleted(entry.value as ViewState)
                }
                // After these assignments the stopped manager no longer references its context,
                // responder handler, registry or executor.
                manager.tagToViewState = null
                manager.surfaceContext = null
                manager.responderHandler = null
                manager.managerRegistry = null
                manager.itemExecutor = null
                manager.pendingItems.clear()
                // The deleted-views store is emptied by nulling each used slot and resetting count
                // and garbage, without reallocating its array.
                val deletedViews = manager.deletedViews
                val count = deletedViews.count
                val values = deletedViews.values
                for (i in 0 until count) {
                    values[i] = null
                }
                deletedViews.count = 0
                deletedViews.garbage = false
                LogWriter.write("h", "Surface [" + manager.surfaceId + "] was stopped on SurfaceMountingManager.")
            }
            // The last kinds each call one method on a state object. Any kind above 28 falls to
            // the StateWatcher branch, so an unknown kind fails with ClassCastException unless
            // target is a StateWatcher.
            25 -> (target as StateMonitor).refresh()
            26 -> (target as StateController).update()
            27 -> (target as StateToggle).setActive(false)
            28 -> (target as StateSwitch).setActive(false)
            else -> (target as StateWatcher).refresh()
        }
    }
}
