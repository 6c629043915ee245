/*
 * Runs one of many actions, chosen by an integer tag, as a single Runnable so the action can be
 * posted to any thread or executor. The payload is cast to whatever type the chosen branch needs,
 * so a tag and payload that don't match fail at the cast. Some branches force a view to measure
 * and lay out at its current size. Others read and store an install referrer, create eager turbo
 * modules, run a constraint-tracking worker's delegate, or shut down or start a delivery pipeline.
 * One builds a React host and surface before setting an activity's content view. Tags 0 to 28 have
 * their own branches and any other tag falls to the default branch.
 */
package app.dispatch

import constraints.WorkConstraintsTrackerHolder
import app.dispatch2.TaggedTask
import paykit.CloseableResourceHolder
import dispatch.DispatchRunnable
import buildconfig.BuildFlags
import functions.ActionInvoker
import functions.DataSource
import events.EventPayload
import app.usage.SurfaceTaskRunnable
import queue.SerialTaskQueue
import trackers.TrackerHolder
import executor.TaskRunner
import work.WorkLogger
import work.WorkFailureResult
import work.WorkRetryResult
import action.LayoutAwareFrameLayout
import fragment.DeferredTask
import fragment.RetryableView
import actions.TimedAction
import workmanager.WorkManagerHolder
import items.ClickableItem
import referrer.InstallReferrerHolder
import referrer.InstallReferrerClient
import model.AnalyticsLogger
import app.billing.DataHandlerChain
import futures.FutureCancelledState
import surface.SurfaceAttachTask
import surface.SurfaceHolder
import surface.SurfaceStartTask
import surface.SurfaceView
import worktag.WorkTag
import app.bridge3.ModelJsonConverter
import app.future.ValueFuture
import runner.DeliveryRunnable
import host.ActivityHostDelegate
import host.ApplicationHostProvider
import host.LegacyHostHolder
import host.ReactHostHolder
import delegatebase.HostDelegateBase
import storage.ClosableDataSource
import text.MessageFormatter
import flags.FeatureFlags
import scheduling.ScheduledTask
import com.facebook.react.internal.turbomodule.core.TurboModuleManager
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.debug.DevMenuModule
import com.facebook.react.modules.debug.DevSettingsModule
import com.facebook.react.modules.devloading.DevLoadingModule
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.L0_2
import com.facebook.react.uimanager.M0_2
import com.fasterxml.jackson.databind.deser.std.g0_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.microsoft.clarity.g.S_2
import com.microsoft.clarity.i.P_2
import com.microsoft.clarity.i.q
import com.evnerio.android.sdk.SdkHelpers
import android.util.Log
import androidx.lifecycle.M_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Pairs a branch selector with the object that branch acts on; neither value changes after
 * construction, so running the same instance twice repeats the same branch against the same
 * payload.
 */
class TaggedRunnable(
    val tag: Int,
    val payload: Any?,
) : Runnable {
    /**
     * Exceptions from a branch reach the caller. The exceptions are the install-referrer branch,
     * which catches its own, and the delegate start in the worker branch, which catches what
     * startWork throws.
     */
    override fun run() {
        when (tag) {
            // The payload is cast to a nullable String, so a null payload is accepted here but not
            // in most other branches.
            0 -> AppearanceModule.a(payload as String?)
            1 -> DeviceEventManagerModule.a(payload as EventPayload)
            2 -> (payload as ScheduledTask).perform()
            3 -> DevMenuModule.a(payload as DevMenuModule)
            4 -> DevSettingsModule.a(payload as DevSettingsModule)
            5 -> DevLoadingModule.b(payload as DevLoadingModule)
            // Does no work itself and instead enqueues a new TaggedTask with tag 4 on the holder's
            // executor, which must be a SerialTaskQueue or the cast throws.
            6 -> (payload as TrackerHolder).let { holder ->
                val taskRunner = holder.taskExecutor as TaskRunner
                (taskRunner as SerialTaskQueue).enqueue(TaggedTask(4, holder))
            }
            7 -> CoroutineWorker.a(payload as CoroutineWorker)
            8 -> (payload as LayoutAwareFrameLayout).let {
                LayoutAwareFrameLayout.measureMode
                // Measures with EXACTLY specs built from the current width and height, then lays
                // out at the current bounds, so the view settles its children without changing its
                // own size; a 300 by 200 view gets specs of exactly 300 and exactly 200.
                it.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(it.width, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(it.height, android.view.View.MeasureSpec.EXACTLY)
                )
                it.layout(it.left, it.top, it.right, it.bottom)
            }
            9 -> MaterialButton.a(payload as MaterialButton)
            10 -> (payload as DeferredTask).runPending()
            11 -> (payload as RetryableView).let {
                // Clears pendingLayout first, then forces the same exact-size measure and layout
                // as tag 8.
                it.pendingLayout = false
                it.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(it.width, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(it.height, android.view.View.MeasureSpec.EXACTLY)
                )
                it.layout(it.left, it.top, it.right, it.bottom)
            }
            12 -> (payload as ClickableItem).let {
                // Same exact-size measure and layout pass, applied to a ClickableItem.
                it.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(it.width, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(it.height, android.view.View.MeasureSpec.EXACTLY)
                )
                it.layout(it.left, it.top, it.right, it.bottom)
            }
            13 -> (payload as CarouselLayoutManager).o0()
            14 -> (payload as InstallReferrerHolder).let { holder ->
                val client = holder.client as InstallReferrerClient
                try {
                    // This debug line is written before the lookup, so it appears even when the
                    // lookup then fails.
                    Log.d("InstallReferrerState", "OK")
                    // Both the Play client and its details object are reached through reflection
                    val clientClass = InstallReferrerClient.referrerClientClass
                    // Calls getInstallReferrer on the client object, then getInstallReferrer on
                    // the returned details object, and casts that result to a nullable String.
                    val serviceObject = clientClass.getMethod("getInstallReferrer").invoke(client.referrerClient)
                    val getDetails = InstallReferrerClient.referrerDetailsClass.getMethod("getInstallReferrer")
                    val detailsObj = getDetails.invoke(serviceObject)
                    val inst = detailsObj as String?
                    val editSP = client.preferences.edit()
                    // The referrer is stored under "installReferrer"; a null result still goes
                    // through putString. apply() commits the edit asynchronously.
                    editSP.putString("installReferrer", inst)
                    editSP.apply()
                } catch (e: Exception) {
                    // Any failure in the reflection calls or the cast is printed to standard error
                    // and swallowed, so nothing is stored and the branch ends normally.
                    System.err.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: ${e.message}")
                    e.printStackTrace(System.err)
                } finally {
                    // endConnection runs whether or not the lookup succeeded, and runCatching
                    // drops any failure from it so the finally block can't throw.
                    runCatching { InstallReferrerClient.referrerClientClass.getMethod("endConnection").invoke(client.referrerClient) }
                }
            }
            15 -> (payload as TimedAction).let {
                // Resets pending before invoking the action, so the TimedAction already reads as
                // not pending while its action runs.
                it.pending = false
                (it.action as ActionInvoker).invoke()
            }
            16 -> S_2.a(payload as S_2)
            17 -> P_2.a(payload as P_2)
            18 -> q.b(payload as q)
            19 -> (payload as ReactInstance).let { instance ->
                ReactInstance.h
                g0_2.c("initializeEagerTurboModules")
                val turboModuleManager: TurboModuleManager = instance.b
                // Requests each name in eagerInitModuleNames once so those modules exist before
                // first use; the returned modules are discarded.
                for (moduleName in turboModuleManager.eagerInitModuleNames) {
                    turboModuleManager.getModule(moduleName)
                }
                // Trace.endSection closes the most recent section begun on this thread, so it must
                // pair with a begin earlier in this branch.
                android.os.Trace.endSection()
            }
            20 -> (payload as SurfaceHolder).let { holder ->
                val surfaceView = holder.viewRef.get() as SurfaceView?
                surfaceView?.let {
                    // Strips the view's children and sets its id to -1, the platform's View.NO_ID;
                    // if viewRef no longer holds a view, nothing happens.
                    it.removeAllViews()
                    it.id = -1
                }
            }
            21 -> {
                val worker = payload as ConstraintTrackingWorker
                // If the result future d is already cancelled, the whole branch is skipped and
                // nothing is set on d.
                if (worker.d.state !is FutureCancelledState) {
                    val className = worker.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = WorkLogger.get()
                    // A missing or empty delegate class name fails the work at once without
                    // touching the database.
                    if (className.isNullOrEmpty()) {
                        logger.error(WorkTag.TAG, "No worker to delegate to.")
                        worker.d.set(WorkFailureResult())
                    } else {
                        // The delegate is built by the worker's factory from the class name and
                        // the wrapper's own parameters a, and stored in e.
                        worker.e = worker.workerFactory.createWorker(worker.applicationContext, className, worker.a)
                        if (worker.e == null) {
                            logger.debug(WorkTag.TAG, "No worker to delegate to.")
                            worker.d.set(WorkFailureResult())
                        } else {
                            val workManager = WorkManagerHolder.getInstance(worker.applicationContext)
                            val workDao = workManager.workDatabase.workSpecDao()
                            val id = worker.id.toString()
                            // The WorkSpec is looked up by the wrapper's own id, so the delegate's
                            // constraints are the ones declared for the wrapper.
                            val workSpec = workDao.getWorkSpec(id)
                            if (workSpec == null) {
                                WorkTag.TAG
                                worker.d.set(WorkFailureResult())
                            } else {
                                val workConstraintsTracker = WorkConstraintsTrackerHolder(workManager.trackers, worker)
                                val workSpecs = listOf(workSpec)
                                // The tracker is given a list holding just this one spec, so the
                                // check below covers only this work item.
                                workConstraintsTracker.replace(workSpecs)
                                val delegateID = worker.id.toString()
                                // Unmet constraints end this run with a retry result rather than a
                                // failure, so the work is scheduled again.
                                if (!workConstraintsTracker.areAllConstraintsMet(delegateID)) {
                                    logger.debug(WorkTag.TAG, "Constraints not met for delegate $className. Requesting retry.")
                                    worker.d.set(WorkRetryResult())
                                } else {
                                    logger.debug(WorkTag.TAG, "Constraints met for delegate $className")
                                    try {
                                        val worker0 = worker.e!!
                                        // When the delegate's future completes, DispatchRunnable
                                        // with tag 17 runs on the background executor, holding
                                        // both the wrapper and that future.
                                        val delegateFuture = worker0.startWork()
                                        val runnableWrapper = DispatchRunnable(17, worker, delegateFuture)
                                        delegateFuture.addListener(runnableWrapper, worker.backgroundExecutor)
                                    } catch (th: Throwable) {
                                        val tag = WorkTag.TAG
                                        val msg = MessageFormatter.join("Delegated worker ", className, " threw exception in startWork.")
                                        // Log.DEBUG is 3, so the stack trace is logged only when
                                        // the logger's level is debug or lower.
                                        if (logger.loggingLevel <= 3) {
                                            Log.d(tag, msg, th)
                                        }
                                        val lock = worker.b
                                        // The flag c is read while holding the lock b. When it is
                                        // set the result is a retry, otherwise a failure.
                                        synchronized(lock) {
                                            if (worker.c) {
                                                logger.debug(tag, "Constraints were unmet, Retrying.")
                                                worker.d.set(WorkRetryResult())
                                            } else {
                                                worker.d.set(WorkFailureResult())
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            22 -> (payload as androidx.activity.j_2).let {
                // Runs the runnable held in b if there is one, then clears b, so a second run of
                // this tag does nothing.
                val runnableVal = it.b
                runnableVal?.run()
                it.b = null
            }
            23 -> androidx.activity.n_2.a(payload as androidx.activity.n_2)
            24 -> {
                val proc = payload as M_2
                val registry = proc.f
                // With b at zero, c is set and ON_PAUSE goes to the registry. If a is also zero,
                // ON_STOP follows and d is set, so both counters at zero send ON_PAUSE then
                // ON_STOP in one run.
                if (proc.b == 0) {
                    proc.c = true
                    registry.f(androidx.lifecycle.r_2.ON_PAUSE)
                }
                if (proc.a == 0 && proc.c) {
                    registry.f(androidx.lifecycle.r_2.ON_STOP)
                    proc.d = true
                }
            }
            25 -> (payload as CloseableResourceHolder).let {
                // Only the run that flips active from true to false does the shutdown. A run that
                // finds active already false takes the start path below and leaves active
                // unchanged.
                if ((it.active as AtomicBoolean).compareAndSet(true, false)) {
                    synchronized(it) {
                    val pending = it.futureTasks as ArrayList<*>
                    val analyticsLogger = it.logger as AnalyticsLogger
                    val executor = it.executorService as ExecutorService?
                    executor?.let {
                        // shutdown stops new submissions but lets tasks that are already running
                        // finish.
                        it.shutdown()
                        analyticsLogger.log("PayKitAnalytics", "Executor service shutdown.")
                    }
                    val scheduled = it.scheduledExecutorService as ScheduledExecutorService?
                    scheduled?.let {
                        it.shutdown()
                        analyticsLogger.log("PayKitAnalytics", "Scheduled executor service shutdown.")
                    }
                    // The list is cleared and logged only when it holds tasks, so the log line
                    // marks that queued deliveries were dropped.
                    if (pending.isNotEmpty()) {
                        pending.clear()
                        analyticsLogger.log("PayKitAnalytics", "FutureTask list cleared.")
                    }
                    val dataSource = it.store as ClosableDataSource
                    // The store is closed only after both executors stop taking new work.
                    dataSource.close()
                    analyticsLogger.log("PayKitAnalytics", "Shutdown completed.")
                    }
                } else {
                    synchronized(it) {
                        (it.logger as AnalyticsLogger).log("PayKitAnalytics", "startDelivery(false)")
                        // Both executors are prepared before they are read, because
                        // executorService is cast to a non-null ExecutorService below.
                        it.prepareExecutor()
                        it.prepareScheduler()
                        val ds = it.dataSource as DataSource
                        val handlers = it.handlers as ArrayList<*>
                        val l = it.logger as AnalyticsLogger
                        val chain = DataHandlerChain(ds, handlers, l)
                        val dr = DeliveryRunnable(chain)
                        val list = it.futureTasks as ArrayList<Any>
                        // The delivery runnable is recorded in futureTasks before it is executed,
                        // so a later shutdown run can clear it.
                        list.add(dr)
                        val dEx = it.executorService as ExecutorService
                        dEx.execute(dr)
                    }
                }
            }
            26 -> (payload as ActivityHostDelegate).let { delegate ->
                val activity = delegate.activity
                if (activity.window != null) {
                    BuildFlags.flagValue
                }
                // The flag selects either a holder that wraps the application's ReactHost or a
                // legacy holder built from the delegate and its enabled flag.
                if (FeatureFlags.useReactHost()) {
                    val app = activity.application as ApplicationHostProvider
                    val reactHost = app.reactHost
                    delegate.hostHolder = ReactHostHolder(activity, reactHost)
                } else {
                    val app = activity.application as ApplicationHostProvider
                    val reactNativeHost = app.reactNativeHost
                    val enabledFlag = (delegate as HostDelegateBase).enabled
                    delegate.hostHolder = LegacyHostHolder(delegate, activity, enabledFlag)
                }

                val holder = delegate.hostHolder
                // Throws at once if the holder was not assigned, rather than failing later on a
                // field access.
                Objects.requireNonNull(holder)
                if (FeatureFlags.useReactHost()) {
                    val hostObj = holder.reactHost
                    // A surface is built only the first time, when the holder has none and the
                    // application provides a host.
                    if (holder.surface == null && hostObj != null) {
                        val reactNativeConfig = holder.activity
                        val reactHostImpl = hostObj as ReactHostImpl
                        val config = SurfaceHolder(reactNativeConfig, "BrivoRia", null)
                        val surface = SurfaceView(reactNativeConfig, config)
                        surface.setShouldLogContentAppeared(true)

                        val ref = config.viewRef
                        // Installs the new view into viewRef only if it is empty. If another view
                        // is already there, it throws. The loop repeats only when the swap fails
                        // while the reference still reads null.
                        while (!ref.compareAndSet(null, surface)) {
                            if (ref.get() != null) {
                                throw IllegalStateException("Trying to call ReactSurface.attachView(), but the view is already attached.")
                            }
                        }
                        val context = surface.context
                        config.context = context

                        if (reactHostImpl !is ReactHostImpl) {
                            throw IllegalArgumentException("ReactSurfaceImpl.attach can only attach to ReactHostImpl.")
                        }
                        val hostRef = config.hostRef
                        var attached = false
                        do {
                            // The host is bound by the same compare-and-set pattern.
                            // holder.surface is assigned only when this thread wins the swap, and
                            // an already bound host causes the throw below.
                            if (hostRef.compareAndSet(null, reactHostImpl)) {
                                holder.surface = config
                                attached = true
                                break
                            }
                        } while (hostRef.get() == null)
                        if (!attached) {
                            throw IllegalStateException("This surface is already attached to a host!")
                        }
                    }

                    val reactSurface = holder.surface
                    if (reactSurface != null) {
                        // A missing view or host produces an error future instead of an exception,
                        // so the branch still goes on to set the content view.
                        if (reactSurface.viewRef.get() == null) {
                            ValueFuture.DEFAULT
                            ModelJsonConverter.forError(IllegalStateException("Trying to call ReactSurface.start(), but view is not created."))
                        } else {
                            val host = reactSurface.attachedHost()
                            if (host == null) {
                                ValueFuture.DEFAULT
                                ModelJsonConverter.forError(IllegalStateException("Trying to call ReactSurface.start(), but no ReactHost is attached."))
                            } else {
                                // The string produced here labels both the scheduled start task
                                // and the attach task below.
                                val surfaceId = SdkHelpers.surround(reactSurface.handler.surfaceId(), "startSurface(surfaceId = ", ")")
                                host.n.a(surfaceId, "Schedule")
                                host.n.a("attachSurface(surfaceId = " + reactSurface.handler.surfaceId() + ")", null)
                                val list = host.h
                                // The surface is added to the host's list h while holding that
                                // list as the monitor.
                                synchronized(list) {
                                    host.h.add(reactSurface)
                                }

                                val queue = host.d
                                val startTask = SurfaceStartTask(host, surfaceId, reactSurface, 0)
                                ValueFuture.DEFAULT
                                // The runnable is scheduled on queue d, and the attach task, which
                                // carries the start task, continues on the same queue after it.
                                val k = ModelJsonConverter.call(SurfaceTaskRunnable(3, host), queue)
                                k.continueWith(SurfaceAttachTask(host, surfaceId, startTask, 1), queue)
                            }
                        }
                    }
                } else {
                    // The legacy path allows only one root view per holder, so running this tag
                    // again on the same delegate throws.
                    if (holder.rootView != null) {
                        throw IllegalStateException("Cannot loadApp while app is already running.")
                    }
                    val app = holder.createRootView()
                    holder.rootView = app
                }

                val surfaceHolder = delegate.hostHolder
                var view: android.view.View? = null
                // With the new host, the content is the surface's view, or null if no surface was
                // built. Otherwise it is the legacy root view.
                if (FeatureFlags.useReactHost()) {
                    val surface = surfaceHolder.surface
                    if (surface != null) {
                        view = surface.viewRef.get() as SurfaceView?
                    }
                } else {
                    view = surfaceHolder.rootView
                }
                activity.setContentView(view)
            }
            // Tags 27 and 28 both invoke an L0_2 payload, and any tag not listed above, negative
            // ones included, invokes an M0_2 payload.
            27 -> (payload as L0_2).invoke()
            28 -> (payload as L0_2).invoke()
            else -> (payload as M0_2).invoke()
        }
    }
}
