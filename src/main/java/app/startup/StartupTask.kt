/*
 * Packs a deferred action and its three arguments into one Runnable. Both constructors fix kind
 * and store three untyped values, and run switches on kind and casts the values back. The values
 * must therefore match the order and types the chosen branch expects, or run fails with a
 * ClassCastException. Kind 0 hands a pending event to a registered backend and stores it under the
 * scheduler's guard. Kind 1 writes an image to a disk cache, kind 9 completes a result after a
 * service call, kind 13 starts emoji metadata loading on a supplied executor, and the other kinds
 * forward their values to static helpers.
 */
package app.startup

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.J0_2
import androidx.fragment.app.x0_2
import atd.d.BuildConfig
import backend.EventBackend
import billing.BillingConnection
import cachekey.ImageCacheKey
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.dialog.DialogModule
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.a.I_2
import com.microsoft.clarity.g.b0_2
import com.microsoft.clarity.reactnative.ClarityModule
import com.onesignal.core.activities.PermissionsActivity
import com.revenuecat.purchases.`PurchasesOrchestrator$Companion$canMakePayments$2$1`
import com.revenuecat.purchases.google.attribution.GoogleDeviceIdentifiersFetcher
import completion.ResultSource
import delivery.DeliveryBackend
import dialog.AlertFragmentHelper
import emoji.EmojiLoaderTask
import emojicompat.EmojiConfig
import emojiconfig.EmojiConfigFactory
import emojiload.EmojiLoadCallback
import fontmeta.ExecutorLoadCallback
import fontmeta.FontMetadataLoader
import fontmeta.MetadataLoader
import guard.SyncGuard
import image.EncodedImageData
import imagecache.DiskImageCache
import imagecache.StagingArea
import store.EventStore
import transport.Destination
import transport.PendingEvent
import transport.ScheduleCallback
import work.StoreWork
import java.lang.ref.WeakReference
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the three captured values.
 */
class StartupTask : Runnable {
    /**
     * Selects the branch of run. Any value without its own branch, negatives and values above 13
     * included, reaches the final PermissionsActivity branch.
     */
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(scheduler: EventScheduler, destination: Destination, callback: ScheduleCallback, event: PendingEvent) {
        // This constructor always produces kind 0 and stores scheduler, destination and event in
        // the order branch 0 casts them back.
        kind = 0
        first = scheduler
        second = destination
        third = event
    }

    /**
     * Here kind is the last parameter. Callers must pass values in the order their branch casts
     * them; for example, kind 6 needs a ViewGroup, then a View, then the controller.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = first as EventScheduler
                val destination = second as Destination
                val backendName = destination.backendName
                val event = third as PendingEvent
                val logger = EventScheduler.LOGGER
                try {
                    // When no backend is registered under the name, the branch only logs a warning
                    // and nothing is stored.
                    val backend: EventBackend? = scheduler.backendRegistry.lookup(backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        // The store receives the event as returned by the backend's decorate call,
                        // not the event that was passed in.
                        val decorated = (backend as DeliveryBackend).decorate(event)
                        val guard: SyncGuard = scheduler.guard
                        // Storing goes through runLocked on the scheduler's guard, which must be
                        // an EventStore for the cast to succeed.
                        val work = StoreWork(scheduler, destination, decorated, 1)
                        (guard as EventStore).runLocked(work)
                    }
                } catch (e: Exception) {
                    // Exceptions raised inside the try are logged and not rethrown. The casts
                    // above sit outside the try, so a wrong argument type still escapes.
                    logger.warning("Error scheduling event " + e.message)
                }
            }
            1 -> {
                val cache = first as DiskImageCache
                val key = second as ImageCacheKey
                val image = third as EncodedImageData?
                val stagingArea: StagingArea = cache.stagingArea
                try {
                    // The finally block runs whether or not the write throws, so the staging entry
                    // is removed and the image closed either way. A write exception still
                    // propagates afterwards.
                    cache.writeToDisk(key, image)
                } finally {
                    // image is cast as nullable but must be non-null here, or this line throws a
                    // NullPointerException.
                    stagingArea.remove(key, image!!)
                    image.close()
                }
            }
            // Kinds 2 to 5 pass their three values, in stored order, to static helpers.
            2 -> DialogModule.a(first as AlertFragmentHelper, second as Bundle, third as Callback)
            3 -> I_2.a(first as Application, second as ClarityConfig, third as com.microsoft.clarity.k.d_2)
            4 -> b0_2.b(first as Function0<Unit>, second as Function1<Any?, Unit>, third as Function0<Unit>)
            5 -> ClarityModule.b(first as Promise, second as ClarityModule, third as ClarityConfig)
            6 -> {
                val container = first as ViewGroup
                val view = second as View
                val controller = third as androidx.fragment.app.f
                // Ending the view transition comes before the controller call, so the container no
                // longer holds the view for the transition when that call runs.
                container.endViewTransition(view)
                controller.c.a.c(controller)
            }
            7 -> {
                val entering = first as J0_2
                val exiting = second as J0_2
                val transition = third as androidx.fragment.app.q
                x0_2.a(entering.c, exiting.c, transition.o, transition.n)
            }
            8 -> BuildConfig.b(first as BuildConfig, second as String, third as WeakReference<*>)
            9 -> {
                val service = first as com.google.firebase.messaging.g_2
                val intent = second as Intent
                val result = third as ResultSource
                try {
                    service.b(intent)
                } finally {
                    // Placing this in finally completes the result even when handling the intent
                    // throws; the exception still propagates afterwards.
                    result.setResult(null)
                }
            }
            // Kinds 10 to 12 forward their values unchanged to static helpers.
            10 -> com.onesignal.core.internal.application.impl.a_2.a(
                first as com.onesignal.core.internal.application.impl.a_2,
                second as Runnable,
                third as com.onesignal.core.internal.application.impl.a_2
            )
            11 -> `PurchasesOrchestrator$Companion$canMakePayments$2$1`.b(
                first as BillingConnection,
                second as AtomicBoolean,
                third as com.revenuecat.purchases.interfaces.Callback<Boolean>
            )
            12 -> GoogleDeviceIdentifiersFetcher.a(
                first as GoogleDeviceIdentifiersFetcher,
                second as Application,
                third as Function1<Any?, Unit>
            )
            13 -> {
                val loaderTask = first as EmojiLoaderTask
                val callback = second as EmojiLoadCallback
                val executor = third as ThreadPoolExecutor
                try {
                    // A null config makes the branch throw, which sends the no-provider case to
                    // the same catch as any other failure.
                    val config: EmojiConfig = EmojiConfigFactory.create(loaderTask.context as Context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = config.metadataLoader as FontMetadataLoader
                    // Writing the field while holding fontLoader.lock makes the executor visible
                    // to any thread that later reads it under that lock.
                    synchronized(fontLoader.lock) {
                        fontLoader.executor = executor
                    }
                    (config.metadataLoader as MetadataLoader).load(ExecutorLoadCallback(callback, executor))
                } catch (e: Throwable) {
                    // On any failure the callback is told and the executor is shut down, so it
                    // accepts no further tasks.
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }
            else -> PermissionsActivity.a(first as PermissionsActivity, second as Array<String>, third as IntArray)
        }
    }
}
