/*
 * Gathers many callback, visitor and helper roles into one class whose single target field holds
 * the object the current role needs. Each method casts target to its own type, so calling a method
 * meant for another target fails with ClassCastException. Constructors choose the target, and
 * setProductList replaces it, which must happen before build. The methods send a wallet
 * payment-data binder call, fetch order status, save view snapshots and bitmaps to Downloads on a
 * dispatcher, resolve box edges for layout direction, read header annotation values and match
 * emoji text. A static helper fills polynomial coefficients from bytes by rejection sampling.
 */
package app.payment

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import api.RemoteServiceCall
import availability.AvailabilityCallback
import billing.ProductQuery
import billing.QueryProduct
import bitmaps.BitmapSink
import colors.ThemeColors
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.internal.data.model.OrderStatusRequest
import com.adyen.checkout.components.core.internal.data.model.OrderStatusResponse
import com.facebook.react.bridge.Promise
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.play_billing.r_2
import com.google.android.material.R
import components.ComponentCallback
import constants.ClassLiteral
import consumers.ValueConsumer
import emoji.EmojiCallback
import emoji.EmojiGlyph
import events.ComponentEvent
import flows.EventFlow
import flows.ValueFlow
import handlers.ComponentEventHandler
import handlers.ComponentEventListener
import header.HeaderKind
import header.HeaderReader
import header.StringArrayCollector
import images.MediaStoreWriter
import insets.InsetsControllerImpl
import java.util.HashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kyber.Polynomial
import layout.BoxEdge
import logging.LogLevel
import logging.Logging
import measurement.EventListener
import measurement.EventLogger
import metadata.ArgumentVisitor
import metadata.ArrayArgumentVisitor
import names.ClassIdentifier
import names.Identifier
import observers.CallbackAdapter
import app.checkout.ui.TaggedHolder
import payloads.Payload
import payloads.PayloadExporter
import requests.PaymentDataParams
import tasks.CompletionSource
import wallet.ParcelCodec
import wallet.PaymentResultCallback
import wallet.WalletService
import wallet.WalletServiceClient

class PaymentActionHandler : RemoteServiceCall, ComponentCallback, ComponentEventListener, AvailabilityCallback,
    EmojiCallback, ArgumentVisitor, ValueConsumer, EventListener {

    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    // The kind selects which object this instance wraps
    constructor(kind: Int) {
        // Only kinds 13 and 17 are special; every other value, including 0 or negatives, yields a
        // TaggedHolder for addObservers and removeObservers.
        when (kind) {
            13 -> target = Dispatchers.IO
            // One null slot per BoxEdge value, indexed by ordinal; resolveEdges treats null as
            // unset and falls through to the next candidate.
            17 -> target = arrayOfNulls<Float>(BoxEdge.values().size)
            else -> target = TaggedHolder(0)
        }
    }

    constructor(controller: WindowInsetsController) {
        val impl = InsetsControllerImpl(null)
        impl.insetsController = controller
        target = impl
    }

    /**
     * Leaves target null, so build throws until setProductList stores a list.
     */
    constructor()

    fun addObservers(
        stateFlow: ValueFlow,
        products: EventFlow?,
        submitFlow: ValueFlow,
        lifecycleOwner: LifecycleOwner,
        coroutineScope: CoroutineScope,
        callback: (Any?) -> Unit
    ) {
        val taggedHolder = target as TaggedHolder
        // Clearing first keeps repeated calls from stacking a second set of observers on the same
        // holder.
        taggedHolder.removeObservers()
        // Each flow gets its own adapter tag (1 state, 2 products, 3 submit) around the one shared
        // callback.
        taggedHolder.observe(stateFlow, lifecycleOwner, coroutineScope, CallbackAdapter(1, callback))
        // Products are optional; with null, only two observers are registered.
        if (products != null) {
            taggedHolder.observe(products, lifecycleOwner, coroutineScope, CallbackAdapter(2, callback))
        }
        taggedHolder.observe(submitFlow, lifecycleOwner, coroutineScope, CallbackAdapter(3, callback))
    }

    /**
     * Expects a WalletServiceClient and a CompletionSource, with a PaymentDataParams as target;
     * any other types throw ClassCastException before a request is sent.
     */
    override fun accept(obj: Any?, obj2: Any?) {
        val client = obj as WalletServiceClient
        val completionSource = obj2 as CompletionSource
        val request = target as PaymentDataParams
        val bundle = client.buildRequestBundle()
        bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_AUTO_RESOLVABLE_RESULT", true)
        val callback = PaymentResultCallback(completionSource, 1)
        try {
            val service: com.google.android.gms.internal.auth.a_2 = client.getService() as WalletService
            // The parcel is read back in write order: interface token, a 1 marking the request
            // present, the request, a 1 marking the bundle present, the bundle, then the callback
            // binder; reordering these writes changes what the receiving side decodes.
            val parcel = Parcel.obtain()
            parcel.writeInterfaceToken(service.f)
            val marker = ParcelCodec.marker
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
            parcel.writeInt(1)
            bundle.writeToParcel(parcel, 0)
            parcel.writeStrongBinder(callback)
            try {
                // No reply parcel is passed, so nothing is read back here; the outcome reaches the
                // completion source through the callback binder.
                service.e.transact(19, parcel, null, 1)
            } finally {
                // Recycled in finally so the pooled parcel is returned even when transact throws.
                parcel.recycle()
            }
        } catch (e: RemoteException) {
            Log.e("WalletClientImpl", "RemoteException getting payment data", e)
            val emptyExtras = Bundle.EMPTY
            // When the remote call fails, the callback is invoked locally with a null result, so
            // the completion source still receives an outcome.
            callback.onPaymentData(Status.g, null)
        }
    }

    override fun consume(obj: Any?) {
        // The bitmap is recycled in finally, whether or not the sink write succeeds, so callers
        // must not use it afterwards.
        val bitmap = obj as Bitmap
        try {
            (target as BitmapSink).write(bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val eventLogger = target as EventLogger
        // Any non-empty origin throws; a null or empty origin is logged as an "auto" "_err" event
        // with the given params and the current time.
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        eventLogger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    // Only the event and handler types are checked here
    override fun onEventReceived(event: Any?) {
        event as ComponentEvent
        target as ComponentEventHandler
    }

    fun build(): ProductQuery {
        // Null until setProductList runs, so build must be called after it.
        val products = target as r_2?
        if (products == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        return ProductQuery(this)
    }

    override fun onEventUpdated(event: Any?) {
        event as ComponentEvent
        target as ComponentEventHandler
    }

    override fun onEventCompleted(event: Any?) {
        event as ComponentEvent
        target as ComponentEventHandler
    }

    override fun getResult(): Any? {
        return this
    }

    /**
     * The target cast sits inside the try, so a wrong target comes back as Result.failure rather
     * than being thrown.
     */
    suspend fun getOrderStatus(key: String, orderData: String): Result<OrderStatusResponse> {
        return try {
            val level = LogLevel.DEBUG
            if (Logging.logger.isLoggable(level)) {
                // Tag example: app.payment.PaymentActionHandler has no $ and becomes
                // CO.PaymentActionHandler; a name such as app.payment.FooKt$run would become
                // CO.Foo.
                val name = PaymentActionHandler::class.java.name
                val outerName = name.substringBefore('$')
                val simpleName = outerName.substringAfterLast('.', outerName)
                val tag = "CO." + (if (simpleName.isNotEmpty()) simpleName.removeSuffix("Kt") else name)
                Logging.logger.log(level, tag, "Getting order status", null)
            }
            val request = OrderStatusRequest(orderData)
            val service = target as DispatcherHolder
            // The fetch runs on the holder's dispatcher, and execution resumes on the caller's
            // context afterwards.
            val response = withContext(service.coroutineDispatcher) {
                service.client.fetchOrderStatus(key, request)
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override fun onAvailabilityChecked(isAvailable: Boolean, paymentMethod: PaymentMethod) {
        (target as Promise).resolve(isAvailable)
    }

    fun removeObservers() {
        (target as TaggedHolder).removeObservers()
    }

    fun removeChildAt(index: Int) {
        val recyclerView = target as RecyclerView
        // Any running animation on the child is cleared before removal; removeViewAt still runs
        // when no child exists at the index.
        val childAt = recyclerView.getChildAt(index)
        if (childAt != null) {
            RecyclerView.M(childAt)
            childAt.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    // Resolves logical and physical edge values into left, top, right and bottom for the layout direction
    fun resolveEdges(context: Context, layoutDirection: Int): RectF {
        // Each side takes the first non-null entry, from the most specific one down to ALL, then
        // 0. Example with START=8 and ALL=1: direction 0 gives left 8 and right 1, and direction 1
        // gives left 1 and right 8.
        val edges = target as Array<Float?>
        if (layoutDirection != 0) {
            if (layoutDirection != 1) {
                throw IllegalArgumentException("Expected resolved layout direction")
            }
            // The flip preference defaults to true when unset; when it is on, physical LEFT and
            // RIGHT also swap sides, so LEFT=5 with START unset ends up on the right.
            if (context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", 0)
                    .getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true)) {
                val left = edges[BoxEdge.END.ordinal] ?: edges[BoxEdge.RIGHT.ordinal]
                    ?: edges[BoxEdge.HORIZONTAL.ordinal] ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
                val top = edges[BoxEdge.BLOCK_START.ordinal] ?: edges[BoxEdge.TOP.ordinal]
                    ?: edges[BoxEdge.BLOCK.ordinal] ?: edges[BoxEdge.VERTICAL.ordinal]
                    ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
                val right = edges[BoxEdge.START.ordinal] ?: edges[BoxEdge.LEFT.ordinal]
                    ?: edges[BoxEdge.HORIZONTAL.ordinal] ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
                val bottom = edges[BoxEdge.BLOCK_END.ordinal] ?: edges[BoxEdge.BOTTOM.ordinal]
                    ?: edges[BoxEdge.BLOCK.ordinal] ?: edges[BoxEdge.VERTICAL.ordinal]
                    ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
                return RectF(left, top, right, bottom)
            }
            // With flipping off, only START and END swap, while LEFT and RIGHT keep their physical
            // sides.
            val left = edges[BoxEdge.END.ordinal] ?: edges[BoxEdge.LEFT.ordinal]
                ?: edges[BoxEdge.HORIZONTAL.ordinal] ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
            val top = edges[BoxEdge.BLOCK_START.ordinal] ?: edges[BoxEdge.TOP.ordinal]
                ?: edges[BoxEdge.BLOCK.ordinal] ?: edges[BoxEdge.VERTICAL.ordinal]
                ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
            val right = edges[BoxEdge.START.ordinal] ?: edges[BoxEdge.RIGHT.ordinal]
                ?: edges[BoxEdge.HORIZONTAL.ordinal] ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
            val bottom = edges[BoxEdge.BLOCK_END.ordinal] ?: edges[BoxEdge.BOTTOM.ordinal]
                ?: edges[BoxEdge.BLOCK.ordinal] ?: edges[BoxEdge.VERTICAL.ordinal]
                ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
            return RectF(left, top, right, bottom)
        }
        val left = edges[BoxEdge.START.ordinal] ?: edges[BoxEdge.LEFT.ordinal]
            ?: edges[BoxEdge.HORIZONTAL.ordinal] ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
        // Top and bottom resolve the same way in every direction: BLOCK_START or BLOCK_END, then
        // TOP or BOTTOM, then BLOCK, VERTICAL and ALL.
        val top = edges[BoxEdge.BLOCK_START.ordinal] ?: edges[BoxEdge.TOP.ordinal]
            ?: edges[BoxEdge.BLOCK.ordinal] ?: edges[BoxEdge.VERTICAL.ordinal]
            ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
        val right = edges[BoxEdge.END.ordinal] ?: edges[BoxEdge.RIGHT.ordinal]
            ?: edges[BoxEdge.HORIZONTAL.ordinal] ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
        val bottom = edges[BoxEdge.BLOCK_END.ordinal] ?: edges[BoxEdge.BOTTOM.ordinal]
            ?: edges[BoxEdge.BLOCK.ordinal] ?: edges[BoxEdge.VERTICAL.ordinal]
            ?: edges[BoxEdge.ALL.ordinal] ?: 0.0f
        return RectF(left, top, right, bottom)
    }

    suspend fun saveBitmap(context: Context, bitmap: Bitmap, contentValues: ContentValues): Result<Any?> {
        // Target must be a CoroutineDispatcher, as kind 13 provides, so the MediaStore insert runs
        // on that dispatcher rather than on the caller's thread.
        val dispatcher = target as CoroutineDispatcher
        return withContext(dispatcher) {
            MediaStoreWriter.insert(contentValues, context, bitmap)
        }
    }

    suspend fun saveToDownloads(context: Context, bitmap: Bitmap, str: String?): Result<Any?> {
        val currentTimeMillis = System.currentTimeMillis()
        // A null name falls back to the millisecond timestamp as text; an empty string is kept as
        // given.
        val displayName = str ?: currentTimeMillis.toString()
        val relativePath = Environment.DIRECTORY_DOWNLOADS
        val contentValues = ContentValues()
        // The same timestamp fills both date columns, and relative_path files the image under
        // Downloads.
        contentValues.put("mime_type", "image/png")
        contentValues.put("date_added", currentTimeMillis)
        contentValues.put("datetaken", currentTimeMillis)
        contentValues.put("_display_name", displayName)
        contentValues.put("relative_path", relativePath)
        val result = saveBitmap(context, bitmap, contentValues)
        // Recycled once saveBitmap returns, whatever its Result holds, so callers must not draw
        // the bitmap afterwards.
        bitmap.recycle()
        return result
    }

    override fun visitEnd() {
    }

    // Reads the scalar values of the header annotation into the reader
    override fun visit(name: Identifier, value: Any?) {
        // Values of an unexpected type, an empty xs and unrecognised keys are ignored, leaving the
        // reader's fields unchanged.
        val reader = target as HeaderReader
        val key = name.asString()
        if ("k" == key) {
            if (value is Int) {
                // An id absent from the byId map becomes UNKNOWN rather than null.
                val kind = HeaderKind.byId()[value]
                reader.kind = kind ?: HeaderKind.UNKNOWN
                return
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                reader.metadataVersion = value
                return
            }
        } else if ("xs" == key) {
            if (value is String) {
                if (value.isNotEmpty()) {
                    reader.extraString = value
                    return
                }
            }
        } else {
            if ("xi" != key) {
                "pn" == key
                return
            }
            if (value is Int) {
                reader.extraInt = value
            }
        }
    }

    override fun visitArray(name: Identifier): ArrayArgumentVisitor? {
        val key = name.asString()
        // Only d1 and d2 arrays are collected, into collector slot 0 or 1 bound to this handler;
        // returning null skips any other array.
        if ("d1" == key) {
            return StringArrayCollector(this, 0)
        }
        if ("d2" == key) {
            return StringArrayCollector(this, 1)
        }
        return null
    }

    override fun visitClassLiteral(name: Identifier, value: ClassLiteral) {
    }

    suspend fun processPayload(context: Context, payload: Payload, token: String, str: String): Result<Any?> {
        // Target must be a CoroutineDispatcher; the exporter runs on it and receives this handler
        // as its first argument.
        val dispatcher = target as CoroutineDispatcher
        return withContext(dispatcher) {
            PayloadExporter.export(this@PaymentActionHandler, token, context, payload, str)
        }
    }

    override fun visitAnnotation(name: Identifier, classId: ClassIdentifier): ArgumentVisitor? {
        return null
    }

    override fun onEmoji(charSequence: CharSequence, start: Int, end: Int, glyph: EmojiGlyph): Boolean {
        // Compares the exact text of the emoji span with the target string.
        if (TextUtils.equals(charSequence.subSequence(start, end), target as String)) {
            // Keeps the two low bits, sets the bit of value 4 and clears the rest: flags 11
            // becomes (11 and 3) or 4 = 7.
            glyph.flags = (glyph.flags and 3) or 4
            // False is returned only on a match; every other span returns true.
            return false
        }
        return true
    }

    override fun visitEnum(name: Identifier, enumClassId: ClassIdentifier, entryName: Identifier) {
    }

    suspend fun saveViewSnapshot(context: Context, view: View, str: String?): Result<Any?> {
        // Sized to the view's current width and height; a view with zero width or height makes
        // createBitmap throw IllegalArgumentException, so the view must be laid out first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val background: Drawable? = view.background
        // Painting the background first lets the view's own content draw over it; without a
        // background, the theme's colorSurface fills the canvas, with the design dark surface
        // color passed as the fallback.
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(ThemeColors.resolveColor(context, R.attr.colorSurface, context.getColor(R.color.design_dark_default_color_surface)))
        }
        view.draw(canvas)
        // saveToDownloads recycles the snapshot bitmap after saving.
        return saveToDownloads(context, bitmap, str)
    }

    fun setProductList(list: List<*>?) {
        // Null or empty lists are rejected before any element is cast; each element must be a
        // QueryProduct.
        if (list == null || list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val hashSet = HashSet<Any?>()
        val it = list.iterator()
        while (it.hasNext()) {
            val product = it.next() as QueryProduct
            // play_pass_subs is left out of the type set, so [subs, play_pass_subs] passes with
            // one type while [subs, inapp] throws.
            if ("play_pass_subs" != product.productType) {
                hashSet.add(product.productType)
            }
        }
        if (hashSet.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        // The converted list becomes target, which build then requires to be non-null.
        target = r_2.z(list)
    }

    companion object {
        // Fills poly with 12-bit values below 3329 read from bytes, returns how many were written
        @JvmStatic
        fun parseUniform(poly: Polynomial, offset: Int, count: Int, bytes: ByteArray, length: Int): Int {
            // filled counts accepted values and pos is the byte cursor, which starts at 0
            // regardless of offset, since offset indexes only the coefficients.
            var filled = 0
            var pos = 0
            while (filled < count) {
                val next = pos + 3
                // Stops when fewer than three bytes remain before length; up to two trailing bytes
                // are left unread.
                if (next > length) {
                    break
                }
                val b0 = bytes[pos].toInt() and 0xff
                val b1 = bytes[pos + 1].toInt() and 0xff
                // Each 3 bytes yield two 12-bit candidates. Example bytes 0x01, 0x23, 0x45: first
                // = 0x301 = 769, from b0 and the low nibble of b1; second = 0x452 = 1106, from b2
                // and the high nibble of b1.
                val first = (b0 or (b1 shl 8)) and 0xfff
                val second = (((bytes[pos + 2].toInt() and 0xff) shl 4) or (b1 shr 4)) and 0xfff
                // Candidates of 3329 or more are rejected and consume no slot.
                if (first < 3329) {
                    (poly.coeffs as ShortArray)[offset + filled] = first.toShort()
                    filled++
                }
                // The second candidate is skipped once the first has filled the last slot, so no
                // more than count values are written.
                if (filled < count && second < 3329) {
                    (poly.coeffs as ShortArray)[offset + filled] = second.toShort()
                    filled++
                }
                pos = next
            }
            // May be less than count when the bytes run out; callers must check it and supply more
            // bytes for the rest.
            return filled
        }
    }
}
