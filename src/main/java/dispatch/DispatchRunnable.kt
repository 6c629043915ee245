/*
 * Runs one of many unrelated small actions, chosen by the integer kind given at construction, so a
 * single Runnable class can carry each of these deferred calls onto an executor or thread. Each
 * branch casts target and argument to the types that branch needs, so the kind must match the pair
 * of objects supplied or run fails with a ClassCastException. Any kind outside 0 to 28 falls
 * through to the else branch, which treats the pair as a settable future and a callable. The
 * object keeps no state of its own beyond its three constructor values, and all work happens
 * inside run.
 */
package dispatch

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Process
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.work.impl.workers.ConstraintTrackingWorker
import atd.d.BuildConfig
import app.billing.BillingResult
import bridge.BridgeEvent
import callback.CallbackTarget
import app.checkout.ui.BaseCheckoutComponent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.modules.blob.BlobCollector
import com.facebook.react.modules.blob.BlobModule
import com.facebook.react.runtime.ReactHostImpl
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.common.Dispatcher
import com.revenuecat.purchases.google.BillingWrapper
import app.dispatch3.TaskCompletionSource
import deferred.ProviderSlot
import events.EventSink
import executor.ExecutorTarget
import fonts.TypefaceCallback
import futures.ListenableWork
import imaging.ImageDecoder
import imaging.ImageRequestHolder
import inject.ProvidedValue
import inject.ResultList
import java.lang.reflect.Proxy
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import listeners.ListenerEntry
import pending.PendingEvent
import referrer.InstallReferrerClient
import referrer.InstallReferrerHolder
import result.WorkRetryResult
import settable.FutureCancelledState
import settable.ListenableFutureSettable
import supply.FutureResult
import tags.WorkTag
import app.future.ResultCallback
import app.future.ValueFuture
import webview.WebViewHolder
import worker.WorkerHolder

class DispatchRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as ViewTagHolder
                val views = argument as Array<View>
                val startTimeTagId = holder.startTimeKey
                // A key of -1 means no start-time tag is wanted; otherwise each view gets its own
                // System.nanoTime reading, so stamps on later views can be slightly larger.
                if (startTimeTagId != -1) {
                    for (view in views) {
                        view.setTag(startTimeTagId, System.nanoTime())
                    }
                }
                val clearTagId = holder.clearTagKey
                // Clears the tag stored under clearTagKey on every view, again skipped when the
                // key is -1; both steps run independently, so a holder may stamp, clear, both or
                // neither.
                if (clearTagId != -1) {
                    var i = 0
                    val length = views.size
                    while (i < length) {
                        views[i].setTag(clearTagId, null)
                        i++
                    }
                }
            }

            1 -> {
                BlobCollector.a(target as ReactApplicationContext, argument as BlobModule)
            }

            2 -> {
                (target as Function1<Drawable, Any>).invoke(argument as Drawable)
            }

            3 -> {
                val service = target as JobInfoSchedulerService
                val parameters = argument as JobParameters
                val jobServiceValue = JobInfoSchedulerService.a
                service.jobFinished(parameters, false)
            }

            4 -> {
                (target as TypefaceCallback).onTypefaceLoaded(argument as Typeface)
            }

            // Lowers the current thread to priority 10, the platform's background level, before
            // running the task.
            5 -> {
                target as ExecutorTarget
                val task = argument as Runnable
                try {
                    Process.setThreadPriority(10)
                } catch (_: Throwable) {
                }
                task.run()
            }

            6 -> {
                (target as ImageDecoder).decode(argument as BridgeEvent, false)
            }

            7 -> {
                val requestHolder = target as ImageRequestHolder
                val work = argument as ListenableWork
                // Passes cancellation on: the work is cancelled only when the holder's future is
                // already in the cancelled state, and is otherwise left alone.
                if (requestHolder.future.value is FutureCancelledState) {
                    work.cancel(true)
                }
            }

            8 -> {
                target as InstallReferrerClient
                val context = argument as Context
                // Builds the client through reflection: newBuilder(context) then build() yields
                // builtClient, and a dynamic proxy implementing the listener class, backed by
                // InstallReferrerHolder, becomes listener. The listener must exist before
                // startConnection is invoked with it.
                try {
                    val builderClass = InstallReferrerClient.clientBuilderClass
                    val builderObject = builderClass
                        .getMethod(
                            "newBuilder",
                            Context::class.java
                        )
                        .invoke(null, context)
                    target.builtClient =
                        builderObject.javaClass.getMethod(
                            "build"
                        ).invoke(builderObject)
                    target.listener = Proxy.newProxyInstance(
                        InstallReferrerClient.listenerClass.classLoader,
                        arrayOf(InstallReferrerClient.listenerClass),
                        InstallReferrerHolder(
                            0,
                            target
                        )
                    )
                    builderClass
                        .getMethod(
                            "startConnection",
                            InstallReferrerClient.listenerClass
                        )
                        .invoke(target.builtClient, target.listener)
                } catch (e: Exception) {
                    System.err.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: ${e.message}")
                    e.printStackTrace(System.err)
                }
            }

            9 -> {
                val holder = target as WebViewHolder
                val url = argument as String
                val webViewSettings = holder.settings
                // Passes the new url together with the url the settings currently hold.
                webViewSettings.recordUrl(url, webViewSettings.url)
            }

            10 -> {
                val entries = target as List<ListenerEntry>
                val component = argument as BaseCheckoutComponent
                // Each entry first stores the component's current state and then dispatches it to
                // its listener; an empty list does nothing.
                for (entry in entries) {
                    entry.value = component.state
                    entry.dispatch(entry.listener, component.state)
                }
            }

            11 -> {
                com.microsoft.clarity.i.q.a(
                    target as com.microsoft.clarity.i.q,
                    argument as Activity
                )
            }

            12 -> {
                com.microsoft.clarity.i.q.a(
                    target as com.microsoft.clarity.i.q,
                    argument as Function1<*, Unit>
                )
            }

            13 -> {
                val workerHolder = target as WorkerHolder
                val settable = argument as ListenableFutureSettable
                // If the holder's future is not cancelled, the settable follows the worker's
                // foreground-info future; otherwise the settable is cancelled instead of being
                // linked.
                if (workerHolder.future.value !is FutureCancelledState) {
                    settable.setFuture(workerHolder.worker.getForegroundInfoAsync())
                } else {
                    settable.cancel(true)
                }
            }

            14 -> {
                com.microsoft.clarity.k.G_2.b(
                    target as WebView,
                    argument as com.microsoft.clarity.k.G_2
                )
            }

            15 -> {
                com.microsoft.clarity.k.l_2.a(
                    target as com.microsoft.clarity.k.l_2,
                    argument as Activity
                )
            }

            16 -> {
                target as ReactHostImpl
                val task = argument as ValueFuture
                val instanceCounter = ReactHostImpl.v
                // Only a failed task is handled: its failure goes to target.f, while a task
                // without a failure raises IllegalStateException.
                val throwable = task.getFailure()
                if (throwable != null) {
                    target.f(throwable)
                } else {
                    throw IllegalStateException("Required value was null.")
                }
            }

            17 -> {
                val worker = target as ConstraintTrackingWorker
                val work = argument as ListenableWork
                // Under the worker's lock, a set flag c completes the future with a retry result
                // and ignores the work; otherwise the future is tied to the work's outcome.
                synchronized(worker.b) {
                    if (worker.c) {
                        val future = worker.d
                        val tag = WorkTag.TAG
                        future.set(WorkRetryResult())
                    } else {
                        worker.d.setFuture(work)
                    }
                }
            }

            18 -> {
                val producer = target as Callable<ValueFuture>
                val callbackTarget = argument as CallbackTarget
                val continuation = ResultCallback(callbackTarget, 0)
                try {
                    // The future comes from calling the producer on this thread; a
                    // CancellationException from that call goes to onCancelled and any other
                    // Exception to onFailure.
                    val future = producer.call()
                    synchronized(future.lock) {
                        // Checking done and registering the listener happen under the same lock,
                        // so the future cannot complete between the check and the add; a finished
                        // future gets its callback at once, on this thread.
                        val isDone = synchronized(future.lock) { future.done }
                        if (isDone) {
                            continuation.onResult(future)
                        } else {
                            future.listeners.add(continuation)
                        }
                    }
                } catch (e: CancellationException) {
                    callbackTarget.onCancelled()
                } catch (e: Exception) {
                    callbackTarget.onFailure(e)
                }
            }

            19 -> {
                ComponentActivity.`_access$addObserverForBackInvoker`(
                    target as ComponentActivity,
                    argument as OnBackPressedDispatcher
                )
            }

            20 -> {
                BuildConfig.a(target as ImageView, argument as Bitmap)
            }

            21 -> {
                val messaging = target as FirebaseMessaging
                val completionSource = argument as TaskCompletionSource
                val messagingField = FirebaseMessaging.k
                try {
                    // The result is handed to the completion source, and an exception becomes the
                    // task's failure rather than leaving run.
                    completionSource.setResult(messaging.a())
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }

            22 -> {
                val source = target as com.google.firebase.messaging.o_2
                val completionSource = argument as TaskCompletionSource
                try {
                    // Same pattern: the value from source.d() completes the task, and any
                    // exception fails it instead of propagating.
                    completionSource.setResult(source.d())
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }

            23 -> {
                Dispatcher.a(
                    target as Runnable,
                    argument as Dispatcher
                )
            }

            24 -> {
                BillingWrapper.c(
                    target as BillingResult,
                    argument as BillingWrapper
                )
            }

            25 -> {
                BillingWrapper.f(
                    target as Function1<PurchasesError?, Unit?>,
                    argument as PurchasesError
                )
            }

            26 -> {
                (target as EventSink).`handle`(argument as PendingEvent)
            }

            27 -> {
                val providedValue = target as ProvidedValue?
                val provider = argument as FutureResult?
                if (providedValue!!.value !== ProvidedValue.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val slot: ProviderSlot?
                synchronized(providedValue) {
                    val currentSlot = providedValue.slot
                    providedValue.slot = null
                    providedValue.value = provider
                    slot = currentSlot
                }
                // Fails with a NullPointerException when no slot was held.
                slot!!
            }

            28 -> {
                val resultList = target as ResultList
                val provider = argument as FutureResult
                synchronized(resultList) {
                    // While results is null, providers are queued in pending; once a results list
                    // exists, each provider's value is fetched and appended, both under the list's
                    // lock.
                    if (resultList.results == null) {
                        resultList.pending.add(provider)
                    } else {
                        resultList.results!!.add(provider.get())
                    }
                }
            }

            else -> {
                MessageQueueThreadImpl.a(
                    target as SimpleSettableFuture,
                    argument as Callable<*>
                )
            }
        }
    }

}
