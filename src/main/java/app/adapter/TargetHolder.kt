/*
 * Adapts one stored object, `target`, to many unrelated callback and helper interfaces: each
 * method casts `target` to the type it needs and either acts on it or hands the call to it. So a
 * holder only works for the methods whose expected type matches what it was built with, and any
 * other call fails with a ClassCastException. The Int constructor builds a fresh target by mode
 * number. For example, mode 8 gives the 256-entry ShortArray that the two noise samplers fill and
 * `reduce` then normalizes. The three connection callbacks do all their work on the
 * ConnectionManager while holding its lock.
 */
package app.adapter

import A5.AccountHelper
import D6.Sampler
import I2.JalvalixCollector
import Id.PaymentHandler
import Ea.ResultListener
import Ok.XofReader
import S.ExecutorWorker
import Ta.DebugInfo
import Ui.ArrayCollector
import Wa.ConnectionCallbacks
import Wa.ConnectionManager
import Y9.ResultCallback
import N0.Defaults
import M0.ContextHolder
import Ua.ConnectionOutcome
import errors.ComponentError
import app.bridge3.Config
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.a_2
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import c7.ObjectFactory
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.material.behavior.SwipeDismissBehavior
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import da.ViewTagHolder
import da.DropInViewModel
import da.RequestParams
import I6.ReflectionFactory
import I6.ReflectionTarget
import m.MenuBuilder
import m.MenuCallback
import org.json.JSONException
import org.json.JSONObject
import p6.ResponseHandler
import java.util.Hashtable
import java.util.concurrent.locks.Lock
import t1.CompletionTask
import app.analytics2.CharType
import app.analytics2.CharTypes
import zk.InterfaceEntry
import z5.PaymentOptions

class TargetHolder : ResultListener, Sampler, AccessibilityViewCommand, PaymentHandler, ExecutorWorker,
    ConnectionCallbacks, ViewTagHolder, MenuCallback, IWXAPIEventHandler {

    /**
     * The single piece of shared state that every method reads. It is public and mutable, so its
     * type can change after construction.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Picks a new target by mode. Only 3, 6, 8, 18, 20 and 21 have their own cases, and any other
     * number, including negatives, gets an empty HashSet.
     */
    constructor(mode: Int) {
        when (mode) {
            3 -> {
                val factory = ReflectionFactory.instance
                target = Q1_2(ReflectionTarget::class.java.name, factory)
            }
            6 -> target = HashMap<Any?, Any?>()
            8 -> target = ShortArray(256)
            18 -> {
                target = Any()
                Handler(Looper.getMainLooper(), DebugInfo(1, this))
            }
            20 -> target = CompletionTask()
            // The `true` argument makes iteration run in access order, so an entry moves to the
            // end each time it is read.
            21 -> target = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> target = HashSet<Any?>()
        }
    }

    constructor()

    // Centered binomial sampling (eta = 2) from 128 bytes of XOF output.
    fun sampleNoise2(xof: XofReader, seed: ByteArray, nonce: Byte) {
        // Absorbs the seed and then the nonce before squeezing, so the same seed with a different
        // nonce gives a different stream of bytes.
        val buffer = ByteArray(128)
        xof.absorb(32, 32, seed)
        xof.absorbByte(nonce)
        xof.squeeze(0, 128, buffer)
        for (i in 0 until 32) {
            val word = ResultCallback.loadInt32(i * 4, buffer)
            // Adds each even bit to the odd bit above it, leaving 16 two-bit counts of 0..2. Each
            // nibble then yields one coefficient: (b0+b1)-(b2+b3), in -2..2. A nibble 0b0011 gives
            // 2-0 = 2. Thirty-two words of eight nibbles each fill all 256 entries.
            val sum = (word and 0x55555555) + ((word ushr 1) and 0x55555555)
            for (j in 0 until 8) {
                val shift = j * 4
                (target as ShortArray)[i * 8 + j] =
                    (((sum ushr shift) and 3).toShort() - ((sum ushr (shift + 2)) and 3).toShort()).toShort()
            }
        }
    }

    // Centered binomial sampling (eta = 3) from 192 bytes of XOF output.
    fun sampleNoise3(xof: XofReader, seed: ByteArray, nonce: Byte) {
        val buffer = ByteArray(192)
        xof.absorb(32, 32, seed)
        xof.absorbByte(nonce)
        xof.squeeze(0, 192, buffer)
        for (i in 0 until 64) {
            val word = ResultCallback.loadInt24(i * 3, buffer)
            // Sums each group of three bits into a three-bit count of 0..3. Each six-bit field
            // then gives the low count minus the high count, in -3..3. Sixty-four 24-bit words of
            // four fields each fill all 256 entries.
            val sum = (word and 0x249249) + ((word ushr 1) and 0x249249) + ((word ushr 2) and 0x249249)
            for (j in 0 until 4) {
                val shift = j * 6
                (target as ShortArray)[i * 4 + j] =
                    (((sum ushr shift) and 7).toShort() - ((sum ushr (shift + 3)) and 7).toShort()).toShort()
            }
        }
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as a_2).Q(menu)
    }

    /**
     * Only when `behavior.w(view)` returns true does the view get moved by its width and made
     * fully transparent; otherwise nothing changes and false is returned.
     */
    override fun d(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        val canDismiss = behavior.w(view)
        var isRtl = 0
        if (canDismiss) {
            if (view.layoutDirection == 1) {
                isRtl = 1
            }
            val direction = behavior.d
            // The sign flips with layout direction. With `d` 0 in RTL, or `d` 1 in LTR, the value
            // passed is -width; every other combination passes +width.
            ViewCompat.I(
                view,
                if (direction == 0 && isRtl != 0 || direction == 1 && isRtl == 0) -view.width else view.width
            )
            view.alpha = 0.0f
            return true
        }
        return false
    }

    /**
     * Copies entries into the target map. Every key must be a String or the cast throws. A null
     * value is stored as null. Boxed primitives, Strings and boxed arrays are stored unchanged.
     * Primitive arrays are turned into boxed arrays, so an IntArray [1, 2] is stored as Array<Int>
     * [1, 2].
     */
    fun putAll(values: HashMap<*, *>) {
        for (entry in values.entries) {
            val key = entry.key as String
            val value = entry.value
            @Suppress("UNCHECKED_CAST")
            val entries = target as HashMap<String, Any?>
            if (value == null) {
                entries[key] = null
                continue
            }
            val type: Class<*> = value.javaClass
            if (type != Boolean::class.javaObjectType && type != Byte::class.javaObjectType
                && type != Int::class.javaObjectType && type != Long::class.javaObjectType
                && type != Float::class.javaObjectType && type != Double::class.javaObjectType
                && type != String::class.java && type != Array<Boolean>::class.java
                && type != Array<Byte>::class.java && type != Array<Int>::class.java
                && type != Array<Long>::class.java && type != Array<Float>::class.java
                && type != Array<Double>::class.java && type != Array<String>::class.java
            ) {
                if (type == BooleanArray::class.java) {
                    val flags = value as BooleanArray
                    Defaults.TAG
                    entries[key] = Array(flags.size) { flags[it] }
                    continue
                }
                if (type == ByteArray::class.java) {
                    val bytes = value as ByteArray
                    Defaults.TAG
                    entries[key] = Array(bytes.size) { bytes[it] }
                    continue
                }
                if (type == IntArray::class.java) {
                    val ints = value as IntArray
                    Defaults.TAG
                    entries[key] = Array(ints.size) { ints[it] }
                    continue
                }
                if (type == LongArray::class.java) {
                    val longs = value as LongArray
                    Defaults.TAG
                    entries[key] = Array(longs.size) { longs[it] }
                    continue
                }
                if (type == FloatArray::class.java) {
                    val floats = value as FloatArray
                    Defaults.TAG
                    entries[key] = Array(floats.size) { floats[it] }
                    continue
                }
                if (type != DoubleArray::class.java) {
                    // Any other value type aborts the copy. Entries copied earlier in the loop
                    // stay in the map.
                    throw IllegalArgumentException("Key " + key + "has invalid type " + type)
                }
                val doubles = value as DoubleArray
                Defaults.TAG
                entries[key] = Array(doubles.size) { doubles[it] }
                continue
            }
            entries[key] = value
        }
    }

    // Barrett reduction of every coefficient modulo 3329.
    fun reduce() {
        for (i in 0 until 256) {
            val coefficients = target as ShortArray
            val value = coefficients[i].toInt()
            // value*20159 shr 26 estimates value/3329. For 4000, 80636000 shr 26 is 1, so the
            // result is 4000-3329 = 671.
            coefficients[i] = (value - ((value * 20159 shr 26).toShort() * 3329).toShort()).toShort()
        }
    }

    /**
     * Records the failed remote result under the manager's lock, then lets finishIfReady decide
     * whether both sides are now known.
     */
    override fun onConnectionFailed(result: ConnectionOutcome) {
        val manager = target as ConnectionManager
        manager.lock.lock()
        try {
            manager.remoteResult = result
            ConnectionManager.finishIfReady(manager)
        } finally {
            manager.lock.unlock()
        }
    }

    override fun get(): Any {
        // Each call builds a new AccountHelper, with its own factory and config, from the Context
        // held by the target.
        val context = (target as ContextHolder).value as Context
        val factory = ObjectFactory(6)
        val config = Config(6)
        return AccountHelper(context, factory, config, 4)
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val callback = (target as a_2).l.callback
        // 108 is the support action bar's feature id
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun startFling(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        // Any running fling is aborted first, so the new velocity replaces it. The velocity is
        // truncated to an Int when passed on.
        stopFling()
        (target as NestedScrollView).j(velocity.toInt())
        return true
    }

    override fun getScrollFactor(): Float {
        // The sign is flipped, so the factor runs opposite to the scroll view's own vertical
        // factor.
        return -(target as NestedScrollView).verticalScrollFactorCompat
    }

    override fun onConnectionSuspended(cause: Int) {
        val manager = target as ConnectionManager
        val lock: Lock = manager.lock
        lock.lock()
        try {
            // The suspension goes straight to the manager's callbacks only the first time and only
            // while the local result is a success. Otherwise the flag is cleared and
            // notifySuspended handles it. The finally block unlocks even on the early return.
            if (!manager.suspended) {
                val localResult = manager.localResult
                if (localResult != null && localResult.isSuccess()) {
                    manager.suspended = true
                    manager.callbacks.onConnectionSuspended(cause)
                    return
                }
            }
            manager.suspended = false
            ConnectionManager.notifySuspended(manager, cause)
        } finally {
            lock.unlock()
        }
    }

    override fun onConnected(hint: Bundle?) {
        val manager = target as ConnectionManager
        manager.lock.lock()
        try {
            val current = manager.connectionHint
            // The first hint is kept as given. Later hints are merged into it, and a null hint
            // leaves the stored one unchanged.
            if (current == null) {
                manager.connectionHint = hint
            } else if (hint != null) {
                current.putAll(hint)
            }
            manager.remoteResult = ConnectionOutcome.SUCCESS
            ConnectionManager.finishIfReady(manager)
        } finally {
            manager.lock.unlock()
        }
    }

    /**
     * On a miss in the table, searches the class's directly implemented interfaces depth first, in
     * declaration order, and returns the first entry found. Superclasses are never searched, and
     * null means no match.
     */
    fun findEntry(type: Class<*>): InterfaceEntry? {
        val entry = (target as Hashtable<*, *>)[type] as InterfaceEntry?
        if (entry != null) {
            return entry
        }
        val interfaces = type.interfaces
        for (i in interfaces.indices) {
            findEntry(interfaces[i])?.let { return it }
        }
        return null
    }

    override fun stopFling() {
        (target as NestedScrollView).d.abortAnimation()
    }

    override fun handleAction(manager: FragmentManager?, action: Action) {
        (target as Q1_2).o(manager, action)
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        val handler = target as ResponseHandler
        // Wraps the response's errCode as "resultCode". If that fails, only the error is reported
        // and nothing is sent.
        val details: JSONObject? = try {
            JSONObject().put("resultCode", baseResp.errCode)
        } catch (e: JSONException) {
            handler.onError(ComponentError("Error parsing result.", e))
            null
        }
        if (details != null) {
            val results: ArrayCollector = handler.results
            val paymentData = handler.paymentState.getPaymentData()
            results.send(ActionComponentData(paymentData, details))
            // Clears the delegated property only after the result has been sent.
            handler.actionDelegate.setValue(handler, ResponseHandler.delegatedProperties[0], null)
        }
    }

    fun setException(exception: Exception) {
        val task = target as CompletionTask
        // Only the first completion wins. It sets the flag and the exception, wakes threads
        // waiting on the lock, and notifies listeners, all while the lock is held. A second call
        // skips the block and throws once the lock is released.
        synchronized(task.lock) {
            if (!task.complete) {
                task.complete = true
                task.exception = exception
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                (task.lock as java.lang.Object).notifyAll()
                task.notifyListeners()
                return
            }
        }
        throw IllegalStateException("Cannot set the error on a completed task.")
    }

    override fun showComponent(
        manager: FragmentManager?,
        collector: JalvalixCollector?,
        method: PaymentMethod?,
        options: PaymentOptions?
    ) {
        (target as Q1_2).q(manager, collector, method, options)
    }

    override fun dismiss(manager: FragmentManager?) {
        (target as Q1_2).r(manager)
    }

    override fun resolve(params: RequestParams): Any? {
        return (target as DropInViewModel).store.lookup(params)
    }

    companion object {
        /**
         * Volatile, so a write is seen by every thread. `current` and `boundClass` have no such
         * guarantee.
         */
        @Volatile
        @JvmField
        var instance: TargetHolder? = null

        @JvmField
        var current: TargetHolder? = null

        @JvmField
        var boundClass: Class<*>? = null

        @JvmStatic
        fun ofSymbol(symbol: String?): TargetHolder {
            // Only a string of exactly one character is classified; null, "" or "ab" gives
            // UNINITIALIZED. The CharType becomes the new holder's target through the Any?
            // constructor, not the Int one.
            val type = if (!TextUtils.isEmpty(symbol) && symbol!!.length <= 1) {
                CharTypes.classify(symbol[0])
            } else {
                CharType.UNINITIALIZED
            }
            return TargetHolder(type)
        }
    }
}
