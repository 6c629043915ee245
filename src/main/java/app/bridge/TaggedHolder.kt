/*
 * Holds two untyped slots, primary and secondary, whose meaning is fixed by the constructor that
 * set kind, and each method casts them to the types it needs. A method called on a holder built by
 * a different constructor therefore fails with a ClassCastException. Several slot layouts take a
 * sequence of calls: an encoder holder feeds text through encodeString or encodeChars into
 * encodeBuffer, then drainBytes or reset. A lock holder comes from acquire and is given back
 * through release. Another layout wraps a tracker and reports each put, hit and miss, and another
 * pairs a chain handler with the next holder in the chain.
 */
package app.bridge

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.work.impl.WorkDatabase_Impl
import api.ApiClient
import app.usage.CacheTracker
import app.usage.UsageTracker
import availability.NotificationHelper
import binding.ViewLookup
import bridge.Bridge
import callbacks.FontCallback
import chain.ChainLink
import checks.Preconditions
import com.fasterxml.jackson.databind.deser.std.g0_2
import com.google.android.gms.internal.measurement.B_2
import com.google.android.gms.internal.measurement.n_2
import defaults.Defaults
import drawables.RotatedDrawable
import filters.EntryFilter
import fonts.CallbackExecutor
import fonts.FailureRunnable
import fonts.FontResult
import formsheet.FullScreenDialog
import handler.ChainHandler
import host.ContainerHost
import imaging.ImageDrawableProvider
import images.BitmapImage
import images.DecodedImage
import images.StaticBitmapImage
import layout.SheetLayoutParams
import logging.CashAppLogger
import lru.BoundedCache
import lru.CacheKey
import lrumap.BoundedMap
import refs.SharedRef
import request.OutgoingRequest
import request.RequestContext
import response.HandlerException
import response.HandlerResponse
import sheetview.SheetContainerView
import snapshot.StateSnapshot
import styling.StyleConfig
import tasks.KindedRunnable
import textwatch.ChangeTextWatcher
import textwatch.WatcherEditableFactory
import tracing.SystemTrace
import types.SerializerEntry
import types.ValueType
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.CharacterCodingException
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReference

/** Multi-purpose holder; [kind] selects how [primary] and [secondary] are used. */
class TaggedHolder : UsageTracker, B_2, ImageDrawableProvider {

    /**
     * Tag chosen by the constructor; only toString reads it, and it never changes after
     * construction.
     */
    @JvmField
    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The sparse array memoises results of resolveResourceId per version, and the helper computes
     * any result the memo cannot answer.
     */
    constructor(helper: NotificationHelper) {
        kind = 12
        primary = SparseIntArray()
        Preconditions.checkNotNull(helper)
        secondary = helper
    }

    /**
     * The sheet view fills its parent in both directions; the owning dialog goes in primary and
     * the view in secondary.
     */
    public constructor(context: Context, owner: FullScreenDialog) {
        kind = 2
        primary = owner

        val child = SheetContainerView(context)
        child.layoutParams = SheetLayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
        secondary = child
    }

    /**
     * The marker byte only picks this overload and is never read. For kind 11, the template's long
     * array is copied to length 10, truncated or zero-padded. Any kind other than 11 or 17 gets
     * two empty weak references, the layout used by findScrollContainer and detachView.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            11 -> {
                val template = Defaults.TEMPLATE
                primary = StateSnapshot(template.primary as StateSnapshot)
                secondary = Arrays.copyOf(template.secondary as LongArray, 10)
            }
            17 -> {
                secondary = AtomicReference<Any?>()
                // Evaluates to 64.
                val min = Math.min(64, 1000)
                primary = BoundedCache(min, 4000)
            }
            else -> {
                primary = WeakReference<Any?>(null)
                secondary = WeakReference<Any?>(null)
            }
        }
    }

    /**
     * Layout used by logError, logVerbose and logWarning: bridge in primary supplies the level,
     * logger in secondary writes.
     */
    public constructor(bridge: Bridge, cashAppLogger: CashAppLogger) {
        kind = 13
        primary = bridge
        secondary = cashAppLogger
    }

    public constructor(configuration: StyleConfig) {
        kind = 7
        primary = configuration
        // Rows are state sets in order: disabled (negated enabled), selected, focused, and an
        // empty set that matches any state.
        secondary = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )
    }

    /**
     * Layout for appendField, which adds one formatted entry per call to the list.
     */
    constructor(label: String) {
        kind = 5
        primary = label
        secondary = ArrayList<Any?>()
    }

    constructor(database: WorkDatabase_Impl) {
        kind = 0
        primary = database
        secondary = DatabaseStatement(database, false, 3)
    }

    /**
     * The encoder slot starts null and is created lazily by encodeBuffer; the buffer has a fixed
     * starting capacity that encodeBuffer may replace with a larger one.
     */
    constructor(capacity: Int) {
        kind = 15
        secondary = ByteBuffer.allocate(capacity)
    }

    /**
     * Copies the two lists into parallel arrays of the length of colors; stops must have at least
     * that many entries or the loop throws.
     */
    constructor(colors: ArrayList<Int>, stops: ArrayList<Float>) {
        kind = 4
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i]
            (secondary as FloatArray)[i] = stops[i]
        }
    }

    /**
     * Two colours spread evenly: stops 0.0 and 1.0.
     */
    public constructor(startColor: Int, endColor: Int) {
        kind = 4
        primary = intArrayOf(startColor, endColor)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colours with the centre at the midpoint, stops 0.0, 0.5 and 1.0.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 4
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Attaches a change watcher to the field and installs one editable factory shared by every
     * holder of this layout.
     */
    constructor(editText: EditText) {
        kind = 16
        primary = editText
        val watcher = ChangeTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)

        // Double-checked locking: the unsynchronised test skips the lock once the factory exists,
        // and the second test inside the lock stops two threads from each creating one.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory.instance = WatcherEditableFactory().apply {
                        try {
                            // Looks the class up by name without initialising it; if it is not
                            // found, the error is swallowed and watcherClass stays unset.
                            WatcherEditableFactory.watcherClass = Class.forName(
                                "android.text.DynamicLayout\$ChangeWatcher",
                                false, WatcherEditableFactory::class.java.classLoader
                            )
                        } catch (_: Throwable) {
                        }
                    }
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    /**
     * Delegates to the wrapped tracker in primary, while secondary receives put, hit and miss
     * events.
     */
    override fun acceptsTask(link: ChainLink): Boolean {
        return (primary as UsageTracker).acceptsTask(link)
    }

    override fun sizeOf(filter: EntryFilter): Int {
        return (primary as UsageTracker).sizeOf(filter)
    }

    /**
     * The tracker hears of the key before the value is stored, whether or not the put replaces an
     * entry.
     */
    override fun put(key: Any, value: SharedRef): SharedRef? {
        (secondary as CacheTracker).onPut(key)
        return (primary as UsageTracker).put(key, value)
    }

    /**
     * Mutates the record held in primary, using the string in secondary as its name, and returns
     * that same record.
     */
    override fun d(source: n_2): EventRecord {
        val primary = primary as EventRecord
        primary.setValue(secondary as String, source)
        return primary
    }

    /**
     * Null input is ignored; the text is wrapped without copying and encoded by encodeBuffer.
     */
    public fun encodeString(chars: String?) {
        if (chars == null) {
            return
        }
        encodeBuffer(CharBuffer.wrap(chars))
    }

    /**
     * Encodes into the byte buffer in secondary, appending after its current position, so bytes
     * from several calls accumulate until drainBytes or reset.
     */
    public fun encodeBuffer(data: CharBuffer?) {
        if (data == null) {
            return
        }
        // The US-ASCII encoder is built on first use. Malformed input is dropped and unmappable
        // characters are replaced.
        if ((primary as CharsetEncoder?) == null) {
            primary = StandardCharsets.US_ASCII.newEncoder()
                .onMalformedInput(CodingErrorAction.IGNORE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
        }
        (primary as CharsetEncoder).reset()
        try {
            val encoder = (primary as CharsetEncoder)
            // US-ASCII averages one byte per char, so 5 remaining chars need 5 bytes.
            val requiredBytes = (encoder.averageBytesPerChar() * data.remaining()).toInt()
            var out = secondary as ByteBuffer?
            if (out == null) {
                out = ByteBuffer.allocate(requiredBytes)
            } else if (out.remaining() < requiredBytes) {
                // Grows by copying: a buffer at position 3 with 2 bytes left, asked for 5, becomes
                // a new 8-byte buffer holding the 3 written bytes.
                val tmp = ByteBuffer.allocate(out.position() + requiredBytes)
                out.flip()
                tmp.put(out)
                out = tmp
            }
            // Encodes with endOfInput set, then flushes once the input underflows. A flush that
            // also underflows ends the loop.
            while (data.hasRemaining()) {
                var result = encoder.encode(data, out, true)
                if (result.isError) {
                    result.throwException()
                }
                if (result.isUnderflow) {
                    result = encoder.flush(out)
                    if (result.isUnderflow) {
                        break
                    }
                }
                // On overflow, the buffer is grown the same way as before the loop when it has
                // fewer than requiredBytes left.
                if (result.isOverflow) {
                    if (out == null) {
                        out = ByteBuffer.allocate(requiredBytes)
                    } else if (out.remaining() < requiredBytes) {
                        val tmp = ByteBuffer.allocate(out.position() + requiredBytes)
                        out.flip()
                        tmp.put(out)
                        out = tmp
                    }
                }
            }
            // The possibly replaced buffer is stored back so later calls and drainBytes see it.
            secondary = out
        } catch (e: CharacterCodingException) {
            // Coding errors surface as an unchecked exception, so callers need no checked handler.
            throw IllegalStateException("Unexpected character coding error", e)
        }
    }

    /**
     * Reports exactly one event per lookup, a miss for null and a hit otherwise, then returns the
     * wrapped tracker's result unchanged.
     */
    override fun get(key: Any): SharedRef? {
        val tracker = (secondary as CacheTracker)
        val lookup = (primary as UsageTracker).get(key)
        if (lookup == null) {
            tracker.onMiss(key)
        } else {
            tracker.onHit(key)
        }
        return lookup
    }

    /**
     * Null input is ignored. The whole array is encoded, with offset 0 and length equal to its
     * size.
     */
    public fun encodeChars(data: CharArray?) {
        if (data == null) {
            return
        }
        val len = data.size.toInt()
        // Same bounds check as a stream write of the whole array.
        if (data.size < 0 || len < 0 || len < 0 || len > data.size) {
            throw IndexOutOfBoundsException(
                com.evnerio.android.sdk.e_2.l(len, "off: 0 len: ", " b.length: ").append(data.size).toString()
            )
        }
        encodeBuffer(CharBuffer.wrap(data, 0, len))
    }

    /**
     * Appends "name: value" to the list. A null name shows as "null" through the string template,
     * and the holder is returned for chaining.
     */
    public fun appendField(value: Any, name: String?): TaggedHolder {
        val strValue = value.toString()
        (secondary as ArrayList<Any?>).add("$name: $strValue")
        return this
    }

    /**
     * Writes only when the bridge's level is 6 or lower; logVerbose uses 2 and logWarning 5. With
     * a level of 4, errors and warnings are written but verbose messages are not.
     */
    public fun logError(tag: String?, msg: String, e: Exception?) {
        if ((primary as Bridge).logLevel <= 6) {
            (secondary as CashAppLogger).error(tag, msg, e)
        }
    }

    /**
     * Runs the handler in primary and passes it a link to the next holder so it can continue the
     * chain; the last holder passes null.
     */
    @Throws(HandlerException::class, IOException::class)
    fun dispatch(request: OutgoingRequest, context: RequestContext): HandlerResponse {
        val handler = primary as ChainHandler
        val next = secondary as TaggedHolder?
        return handler.handle(request, context, if (next != null) ChainLink(15, next) else null)
    }

    /**
     * Tries three sources in order: the cached container in secondary, then the host's own scroll
     * container, then a search from owner.
     */
    fun findScrollContainer(owner: ViewGroup): ViewGroup? {
        var view: View? = owner
        // A cleared reference reads as null and falls through to the next source.
        val cached = (secondary as WeakReference<*>).get() as ViewGroup?
        if (cached != null) {
            return cached
        }
        val host = (primary as WeakReference<*>).get() as ContainerHost?
        if (host != null) {
            val container = host.scrollContainer()
            if (container != null) {
                return container
            }
        }
        // Walk down the first-child chain until a scrolling view is found.
        var found: ViewGroup?
        while (true) {
            // Follows only first children. For owner → LinearLayout → ScrollView the ScrollView is
            // returned; an empty group or a plain view ends the search with null.
            if (view != null) {
                if (view is ScrollView || view is NestedScrollView) {
                    found = view as ViewGroup
                    break
                }
                if (view is ViewGroup) {
                    if (view.childCount != 0) {
                        view = view.getChildAt(0)
                        continue
                    }
                }
            }
            found = null
            break
        }
        if (found != null) {
            return found
        }
        return null
    }

    public fun reportName() {
        g0_2.c((primary as String) + "")
    }

    /**
     * Status 0 is success and delivers the typeface; any other status goes to the failure
     * runnable. Both run on the executor in secondary, not on the caller's thread.
     */
    fun dispatchResult(result: FontResult) {
        val taskExecutor = secondary as CallbackExecutor
        val callback = primary as FontCallback
        val status = result.status
        if (status == 0) {
            val typeface = result.typeface
            taskExecutor.execute(KindedRunnable(14, callback, typeface))
            return
        }
        taskExecutor.execute(FailureRunnable(status, 0, callback))
    }

    /**
     * Frees the lock before closing its channel. An IOException is logged and dropped, so release
     * never throws it.
     */
    fun release() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * Keeps the buffer's capacity but discards its contents; either slot may be null.
     */
    public fun reset() {
        (primary as CharsetEncoder?)?.reset()
        (secondary as ByteBuffer?)?.clear()
    }

    /**
     * Returns the bytes written since the last clear, or an empty array if nothing was ever
     * encoded.
     */
    public fun drainBytes(): ByteArray {
        val output = secondary as ByteBuffer?
        if (output == null) {
            return ByteArray(0)
        }
        // Switches the buffer to reading: after encoding "abc", position 3 becomes limit 3, giving
        // a 3-byte result, and clear then readies it for reuse.
        output.flip()
        val result = ByteArray((secondary as ByteBuffer).remaining())
        (secondary as ByteBuffer).get(result)
        (secondary as ByteBuffer).clear()
        return result
    }

    /**
     * Clears the reference in primary only when it still points at this exact host.
     */
    public fun detachView(view: ContainerHost) {
        @Suppress("UNCHECKED_CAST")
        val wr = primary as WeakReference<ContainerHost?>
        val refersTo: Boolean
        // On API 33 and above, refersTo compares without taking a strong reference; older releases
        // compare via get and identity.
        if (Build.VERSION.SDK_INT >= 33) {
            refersTo = wr.refersTo(view)
        } else {
            val current = wr.get()
            refersTo = current != null && current === view
        }
        if (refersTo) {
            (primary as WeakReference<*>).clear()
        }
    }

    override fun canDraw(state: DecodedImage): Boolean {
        return true
    }

    /**
     * Kind 10 prints the handler's class and the next handler's class, or "null" at the chain's
     * end; kind 15 prints the byte buffer's state.
     */
    override fun toString(): String {
        when (kind) {
            10 -> {
                val next = secondary as TaggedHolder?
                return "{handler=" + (primary as ChainHandler).javaClass + ", next=" +
                    (if (next != null) (next.primary as ChainHandler).javaClass else "null") + "}"
            }
            15 -> return (secondary as ByteBuffer?).toString()
            else -> return super.toString()
        }
    }

    /**
     * Static bitmaps are drawn directly with the resources in primary; other images go to the
     * provider in secondary, if there is one and it accepts them.
     */
    override fun createDrawable(image: DecodedImage): Drawable? {
        try {
            SystemTrace.isTracing()
            if (image is StaticBitmapImage) {
                val bitmapImage = image as BitmapImage
                val drawable = BitmapDrawable(primary as Resources, bitmapImage.bitmap)
                // Wraps when a rotation or EXIF orientation applies. An angle of 90 wraps; an
                // angle of 0 with orientation 1 returns the plain drawable.
                if (bitmapImage.rotationAngle != 0 && bitmapImage.rotationAngle != -1 ||
                    bitmapImage.exifOrientation != 1 && bitmapImage.exifOrientation != 0
                ) {
                    return RotatedDrawable(drawable, bitmapImage.rotationAngle, bitmapImage.exifOrientation)
                }
                return drawable
            }
            val fallback = secondary as ImageDrawableProvider?
            if (fallback == null || !fallback.canDraw(image)) {
                return null
            }
            return (secondary as ImageDrawableProvider).createDrawable(image)
        } finally {
            SystemTrace.isTracing()
        }
    }

    /**
     * Synchronised on this holder, so lookups by either overload do not interleave; both build the
     * same false-flagged key, differing only in the key's source type.
     */
    @Synchronized
    public fun getByKey(type: ValueType): SerializerEntry? {
        val cache = primary as BoundedCache
        val key = CacheKey(type, false)
        return (cache.map as BoundedMap).get(key) as SerializerEntry?
    }

    @Synchronized
    public fun getByKey(type: Class<*>): SerializerEntry? {
        val cache = primary as BoundedCache
        val key = CacheKey(type, false)
        return (cache.map as BoundedMap).get(key) as SerializerEntry?
    }

    public fun logVerbose(tag: String?, msg: String) {
        if ((primary as Bridge).logLevel <= 2) {
            (secondary as CashAppLogger).verbose(tag, msg)
        }
    }

    public fun logWarning(msg: String) {
        if ((primary as Bridge).logLevel <= 5) {
            (secondary as CashAppLogger).warning("PayKitAnalytics", msg)
        }
    }

    /**
     * Answers from the memo, from a higher memoised version that resolved to 0, or from the
     * helper, and records each newly computed answer.
     */
    fun resolveResourceId(context: Context, client: ApiClient): Int {
        val sparseIntArray = primary as SparseIntArray
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(client)
        val version = client.requiredVersion()
        // -1 is the default, so it means the version has no memo entry yet.
        var i = sparseIntArray.get(version, -1)
        if (i == -1) {
            // A higher version already known to resolve to 0 also satisfies this one.
            i = 0
            // With a memo of {5→0}, version 3 resolves to 0 without calling the helper; with
            // {5→2}, the helper is asked.
            var index = 0
            while (true) {
                if (index >= sparseIntArray.size()) {
                    i = -1
                    break
                }
                val keyAt = sparseIntArray.keyAt(index)
                if (keyAt > version && sparseIntArray.get(keyAt) == 0) {
                    break
                }
                index++
            }
            if (i == -1) {
                i = (secondary as NotificationHelper).resolveStatus(context, version)
            }
            // Caches the result even when it came from the helper, so the next call for this
            // version is a single lookup.
            sparseIntArray.put(version, i)
        }
        return i
    }

    companion object {
        /** Takes the cross-process lock file; returns null if it cannot be acquired. */
        @JvmStatic
        fun acquire(context: Context): TaggedHolder? {
            // Both are kept outside the try so a partly acquired lock or channel can be freed
            // after a failure.
            var lock: FileLock? = null
            var channel: FileChannel? = null
            var failure: Throwable? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // Blocks until the exclusive lock is granted; the channel and the lock go to
                // release through the returned holder.
                lock = channel.lock()
                return TaggedHolder(19, channel, lock)
            } catch (e: IOException) {
                failure = e
            } catch (e: Error) {
                failure = e
            } catch (e: OverlappingFileLockException) {
                failure = e
            }
            // Every failure is logged and answered with null rather than thrown.
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", failure)
            if (lock != null) {
                try {
                    lock.release()
                } catch (_: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (_: IOException) {
                }
            }
            return null
        }

        /**
         * Inflates without attaching to parent and requires the label child. The root must be a
         * LinearLayout for the cast.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): TaggedHolder {
            val view = inflater.inflate(2131427528, parent, false)
            val label = ViewLookup.findChildById(2131231548, view) as AppCompatTextView?
            if (label == null) {
                // A missing label fails at once and names the missing resource, rather than
                // surfacing later as a null field.
                val resourceName = view.resources.getResourceName(2131231548)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return TaggedHolder(8, view as LinearLayout, label)
        }
    }
}
