/*
 * Presents one class as many unrelated callback and helper objects, picking its role from an
 * integer kind and a single target object. The constructors either take the target directly or
 * build it from the kind. Each method then casts target to the type its role needs, so calling a
 * method meant for another kind fails on the cast. The roles include: an image resize-and-rotate
 * consumer, toolbar menu callbacks, a WebView message listener, an HTTP callback feeding a network
 * inspector, a bounded log buffer, a regex cache, payment forwarding and log-level routing.
 */
package app.wrapper

import android.content.ClipData
import android.net.Uri
import android.view.Choreographer
import android.view.ContentInfo
import android.view.MenuItem
import android.view.Window
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentManager
import app.analytics2.MeasurementService
import app.bridge.ConcatHelper
import app.bridge.EditTextHelper
import app.bridge3.ModelJsonConverter
import app.checkout.ui.TaggedHolder
import app.model.serial.MemoryChunkPool
import app.model.serial.RestartThread
import app.usage.SurfaceTaskRunnable
import cache.LruMap
import callback.PaymentResultCallback
import calls.ScheduledTask
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.internal.data.model.StatusRequest
import com.adyen.checkout.components.core.internal.data.model.StatusResponse
import com.facebook.imagepipeline.producers.B_2
import com.facebook.imagepipeline.producers.U_2
import com.facebook.imagepipeline.producers.c_2
import com.facebook.imagepipeline.producers.d_2
import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener
import com.google.android.gms.internal.measurement.G4_2
import com.google.android.gms.internal.measurement.Q1_2
import content.ContentInfoAccessor
import crypto.CipherProvider
import crypto.CipherSupplier
import delegate.WebViewDelegate
import dropin.DropInScreen
import dropin.ScreenFactory
import extras.ExtraInfoMap
import format.ImageFormats
import http.ApiClient
import image.EncodedImage
import logging.LogEntry
import lookup.DropInViewModel
import lookup.LookupKey
import lookup.ViewTagHolder
import mapping.MessageFormatter
import menu.MenuBuilder
import menu.MenuCallback
import message.MessagePayload
import messaging.WebViewSettings
import net.HttpCallback
import net.HttpResponse
import network.util.ApiHelper
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import payment.PaymentHandler
import ref.CloseableRef
import reflect.BoundaryProxies
import state.PaymentState
import supply.ValueSupplier
import text.Encodings
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Objects
import java.util.TreeSet
import java.util.regex.Pattern
import javax.crypto.NoSuchPaddingException

/**
 * Multi-purpose delegate whose behaviour is selected by [kind]; most members
 * forward to, or read from, the wrapped [target].
 */
class DelegatingHolder(val kind: Int, var target: Any?) :
    WebMessageListenerBoundaryInterface, ValueSupplier, PaymentHandler,
    ContentInfoAccessor, CipherSupplier, B_2, ViewTagHolder,
    MenuCallback, HttpCallback {

    /**
     * Leaves target null, so every method that casts target throws until target is assigned.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 16 wraps the field in an EditTextHelper; among the methods here, only get() returns it.
     */
    constructor(text: EditText) :
            this(16, EditTextHelper(text))

    /**
     * A shared static slot that Java code can read as a plain field; nothing in this class assigns
     * it.
     */
    companion object {
        @JvmField
        var instance: DelegatingHolder? = null
    }

    /**
     * Kind 9 wraps a ContentInfo, which the clip, flags, source, getContentInfo and toString
     * accessors read back.
     */
    constructor(info: ContentInfo) : this(9, info)

    /**
     * The primary constructor sets target to null first, and then this block replaces it according
     * to the kind. Kind 20 gives the empty list that addEntry fills, and kind 4 gives the object
     * the payment methods forward to. Kind 21 takes the calling thread's Choreographer, so it must
     * be built on a Looper thread. Any other kind gets the regex cache that getCachedPattern uses.
     */
    constructor(kind: Int) : this(kind, null) {
        target = when (kind) {
            4 -> Q1_2(
                DropInScreen::class.java.name,
                ScreenFactory.INSTANCE,
            )

            7 -> ModelJsonConverter(7)
            20 -> LinkedList<LogEntry>()
            21 -> Choreographer.getInstance()
            else -> TaggedHolder(2, false).apply {
                payload = LruMap<String, Pattern>(134, 0.75f, true)
            }
        }
    }

    override fun getClip2(): ClipData = (target as ContentInfo).clip

    override fun getFlags2(): Int = (target as ContentInfo).flags

    override fun getContentInfo(): ContentInfo = target as ContentInfo

    /**
     * For a null image, the consumer gets null with the flags unchanged. Otherwise it picks a
     * transcoder for the image's format and reports the start to the listener. It then transcodes
     * into a pooled stream, reports success with the extras, and delivers a new JPEG image.
     */
    override fun d(encodedImage: EncodedImage?, inputFlags: Int) {
        var flags = inputFlags
        val producer = target as U_2
        val consumer = producer.b
        if (encodedImage == null) {
            consumer.g(flags, null)
            return
        }
        val transcoderFactory = producer.d
        // Metadata must be parsed before imageFormat is read, or the transcoder could be chosen
        // for an unknown format.
        encodedImage.parseMetadataIfNeeded()
        val transcoder = transcoderFactory.createImageTranscoder(encodedImage.imageFormat, producer.c)
        val producerContext = producer.e
        val producerContextImpl = producerContext as d_2
        producerContextImpl.c.c(producerContext, "ResizeAndRotateProducer")
        val request = producerContextImpl.a
        val pool = producer.h.b.bufferFactory as MemoryChunkPool
        // The output stream draws its memory from the pool, starting at the pool's first bucket
        // size.
        val outputStream = RestartThread(pool, pool.bucketSizes[0])
        var extraMap: ExtraInfoMap? = null
        try {
            try {
                val rotationOptions = request.rotationOptions
                val resizeOptions = request.resizeOptions
                encodedImage.parseMetadataIfNeeded()
                val result = transcoder.transcode(
                    encodedImage, outputStream, rotationOptions, resizeOptions, encodedImage.colorSpace
                )
                val status = result.status
                // Status 2 is thrown here so that the outer catch reports it as a producer
                // failure.
                if (status == 2) {
                    throw RuntimeException("Error while transcoding the image")
                }
                // extraMap is only set from here on, so a failure before this line is reported
                // with null extras.
                extraMap = producer.m(encodedImage, request.resizeOptions, result, transcoder.getIdentifier())
                val ref = CloseableRef.of(outputStream.toPooledBuffer())
                try {
                    val output = EncodedImage(ref)
                    output.imageFormat = ImageFormats.JPEG
                    try {
                        output.parseMetadata()
                        producerContextImpl.c.i(
                            producerContext, "ResizeAndRotateProducer", extraMap
                        )
                        // Any status other than 1 adds bit 0x10 before delivery. For example,
                        // flags 0x1 with status 0 become 0x11.
                        if (status != 1) {
                            flags = flags or 0x10
                        }
                        consumer.g(flags, output)
                    } finally {
                        // The output image is closed as soon as consumer.g returns or throws.
                        output.close()
                    }
                } catch (t: Throwable) {
                    // If wrapping or delivery fails, the buffer reference is closed here and the
                    // error rethrown into the outer catch. On success it is closed just after.
                    CloseableRef.closeSafely(ref)
                    throw t
                }
                ref.close()
            } catch (e: Exception) {
                producerContextImpl.c.k(
                    producerContext, "ResizeAndRotateProducer", e, extraMap
                )
                // Every failure goes to the listener, but the consumer only hears of it when c_2.a
                // accepts the current flags.
                if (c_2.a(flags)) {
                    consumer.e(e)
                }
            }
        } finally {
            // The pooled stream is closed on every path, including success, failure and rethrown
            // errors.
            outputStream.close()
        }
    }

    override fun openMenu(menu: MenuBuilder) {
        when (kind) {
            // If actionBar.a.a.p() is true, panel 108 is closed with this menu. Otherwise panel
            // 108 is opened only after the window callback agrees to prepare panel 0.
            17 -> {
                val actionBar = target as androidx.appcompat.app.b_2
                val callback: Window.Callback = actionBar.b
                if (actionBar.a.a.p()) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
            }

            else -> {
                // Other kinds pass the request to the menu view's own callback, and do nothing
                // when none is set.
                val menuCallback = (target as ActionMenuView).v
                if (menuCallback != null) {
                    menuCallback.openMenu(menu)
                }
            }
        }
    }

    /**
     * Posts the request to the status path with the token as a single-entry map, and returns
     * whatever postJson produces.
     */
    suspend fun fetchPaymentStatus(token: String, request: StatusRequest): Any? {
        val client = target as ApiClient
        val map =
            MessageFormatter.singleEntryMap("token", token)
        return ApiHelper.postJson(
            client, "services/PaymentInitiation/v1/status", request,
            StatusRequest.SERIALIZER, StatusResponse.SERIALIZER, map
        )
    }

    /**
     * The lookup and the store each lock the holder, but compiling happens outside the lock. Two
     * threads missing on the same regex may both compile it; the later store wins and both return
     * equivalent patterns. A syntax error propagates and caches nothing.
     */
    fun getCachedPattern(regex: String): Pattern {
        val holder = target as TaggedHolder
        val cached = synchronized(holder) {
            (holder.payload as LruMap<String, Pattern>)[regex]
        }
        var pattern = cached as Pattern?
        if (pattern == null) {
            pattern = Pattern.compile(regex)
            val updateHolder = target as TaggedHolder
            synchronized(updateHolder) {
                (updateHolder.payload as LruMap<String, Pattern>)[regex] = pattern
            }
        }
        return pattern
    }

    /**
     * Returns target unchanged, whatever the kind.
     */
    override fun get(): Any? = target

    override fun getSupportedFeatures(): Array<String> =
        arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")

    override fun getSource2(): Int = (target as ContentInfo).source

    /**
     * The provider is always asked with a null argument, and its checked exceptions pass straight
     * to the caller.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun createCipher(): Any? = (target as CipherProvider).create(null)

    fun addEntry(entry: LogEntry) {
        val list = target as LinkedList<LogEntry>
        list.add(entry)
        // Caps the list at 5000 entries: adding the 5001st drops the oldest. The list has no
        // locking of its own.
        if (list.size > 5000) {
            list.removeFirst()
        }
    }

    override fun onFailure(task: ScheduledTask, exception: IOException) {
        // A cancelled task reports nothing to the listener.
        if (task.canceled) {
            return
        }
        (target as InspectorNetworkRequestListener).onError(exception.message)
    }

    override fun onResponse(task: ScheduledTask, response: HttpResponse) {
        val listener = target as InspectorNetworkRequestListener
        val headers = response.headers
        val map = HashMap<String, String>()
        // The case-insensitive set merges names that differ only in case into one key, keeping the
        // spelling first added. Each value is then looked up once per merged name.
        val set = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
        val size = headers.size()
        for (i in 0 until size) {
            set.add(headers.name(i))
        }
        val set1 = Collections.unmodifiableSet(set)
        for (key in set1) {
            map[key] = headers.get(key)
        }
        // Headers are sent before the body is read, so a later read error follows an onHeaders
        // call.
        listener.onHeaders(response.code, map)
        try {
            response.body.use { body ->
                if (body != null) {
                    // The body is streamed in chunks of up to 8192 bytes, each decoded on its own
                    // and passed to onData as it arrives.
                    body.source().inputStream().use { stream ->
                        val bs = ByteArray(8192)
                        while (true) {
                            val read = stream.read(bs)
                            if (read == -1) {
                                break
                            }
                            listener.onData(String(bs, 0, read, Encodings.DEFAULT))
                        }
                    }
                }
                // Completion is signalled even when the response has no body.
                listener.onCompletion()
            }
        } catch (e: IOException) {
            listener.onError(e.message)
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (kind) {
            // Kind 17 never consumes a menu item.
            17 -> return false
            else -> {
                val clickListener = (target as ActionMenuView).A
                var handled = false
                if (clickListener != null) {
                    val toolbar = (clickListener as WebViewDelegate).value as Toolbar
                    // Each MenuProvider is asked in order, and the first to return true stops the
                    // search. If none does, the toolbar's own click listener decides, and a
                    // missing listener counts as not consumed.
                    val iterator = toolbar.G.b.iterator()
                    var consumed: Boolean
                    while (true) {
                        if (!iterator.hasNext()) {
                            val toolbarListener = toolbar.I
                            consumed = toolbarListener?.onMenuItemClick(item) ?: false
                            break
                        }
                        if ((iterator.next() as MenuProvider).onMenuItemSelected(item)) {
                            consumed = true
                            break
                        }
                    }
                    if (consumed) {
                        handled = true
                    }
                }
                // Returns false when the menu view has no click listener.
                return handled
            }
        }
    }

    fun setForceDark() {
        (target as WebSettingsBoundaryInterface).setForceDarkBehavior(2)
    }

    /**
     * The three payment methods forward unchanged to the target built for kind 4.
     */
    override fun handleAction(manager: FragmentManager, action: Action) {
        (target as Q1_2).o(manager, action)
    }

    override fun onPostMessage(
        view: WebView,
        messageHandler: InvocationHandler,
        uri: Uri,
        flag: Boolean,
        replyHandler: InvocationHandler
    ) {
        val wmbi =
            BoundaryProxies.castTo(WebMessageBoundaryInterface::class.java, messageHandler) as WebMessageBoundaryInterface
        val ports = wmbi.getPorts()
        // Each incoming port handler is wrapped in a kind-6 TaggedHolder holding the port boundary
        // interface.
        val portHolders = arrayOfNulls<TaggedHolder>(ports.size)
        for (i in ports.indices) {
            val portHandler = ports[i]
            val portHolder = TaggedHolder(6, false).apply {
                this.payload = BoundaryProxies.castTo(
                    WebMessagePortBoundaryInterface::class.java, portHandler
                ) as WebMessagePortBoundaryInterface
            }
            portHolders[i] = portHolder
        }
        // When payload messages are supported, the payload type decides the content. Type 0 gives
        // a string, type 1 gives an empty payload of type 1, and any other type drops the message.
        // Without that feature, the legacy string data is used.
        val message = if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            val wmpbi = BoundaryProxies.castTo(
                WebMessagePayloadBoundaryInterface::class.java, wmbi.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            val type = wmpbi.getType()
            when (type) {
                0 -> MessagePayload(wmpbi.getAsString())
                1 -> {
                    val asArrayBuffer = wmpbi.getAsArrayBuffer()
                    MessagePayload().apply {
                        // A null array buffer throws here before any payload is built.
                        Objects.requireNonNull(asArrayBuffer)
                        this.data = null
                        this.type = 1
                    }
                }

                else -> null
            }
        } else {
            MessagePayload(wmbi.getData())
        }
        if (message != null) {
            val iobi =
                BoundaryProxies.castTo(JsReplyProxyBoundaryInterface::class.java, replyHandler) as JsReplyProxyBoundaryInterface
            val orCreatePeer =
                iobi.getOrCreatePeer(SurfaceTaskRunnable(1, iobi)) as ReplyProxy
            val settings = (target as WebViewDelegate).value as WebViewSettings
            val messageType = message.type
            // Only string payloads are posted; type 1 reaches this check and throws
            // IllegalStateException.
            if (messageType != 0) {
                val text =
                    ConcatHelper.concat(StringBuilder("Wrong data accessor type detected. "),
                        if (messageType != 0) {
                            if (messageType != 1) "Unknown" else "ArrayBuffer"
                        } else {
                            "String"
                        }, " expected, but got ", "String")
                throw IllegalStateException(text)
            }
            // The message is posted with the source URI's string form as its origin.
            settings.postMessage(message.data, uri.toString())
        }
    }

    fun enablePaymentRequest(enabled: Boolean) {
        (target as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    override fun submitPayment(
        manager: FragmentManager, request: PaymentState,
        method: PaymentMethod, callback: PaymentResultCallback
    ) {
        (target as Q1_2).q(manager, request, method, callback)
    }

    override fun dismissPayment(manager: FragmentManager) {
        (target as Q1_2).r(manager)
    }

    /**
     * Returns null when the registry has no entry for the key; otherwise it returns the registry's
     * resolved form of the found peer.
     */
    override fun lookupPeer(key: LookupKey): Any? {
        val viewModel = target as DropInViewModel
        val peer = viewModel.registry.find(key)
        if (peer != null) {
            return viewModel.registry.resolve(key, peer)
        }
        return peer
    }

    fun logMessage(
        level: G4_2, message: String, args: List<*>,
        first: Boolean, second: Boolean
    ) {
        val service = target as MeasurementService
        // For ERROR and WARN, first takes priority. When first is false, second picks the second
        // sink, and its absence picks the other sink. Levels not listed fall back to info.
        val sink = when (level) {
            G4_2.DEBUG -> service.logger().debug
            G4_2.ERROR -> when {
                first -> service.logger().errorForFirst
                !second -> service.logger().errorOther

                else -> service.logger().errorForSecond
            }

            G4_2.WARN -> when {
                first -> service.logger().warnForFirst
                !second -> service.logger().warnOther

                else -> service.logger().warnForSecond
            }

            G4_2.VERBOSE -> service.logger().verbose
            else -> service.logger().info
        }
        // Only one to three arguments are passed on. With zero or four or more, only the message
        // is written; for example, four arguments write the message alone.
        when (args.size) {
            // Note the order here: the single argument comes before the message.
            1 -> sink.writeWithArg(args[0], message)
            2 -> sink.writeWithArgs(
                message,
                args[0],
                args[1],
            )

            3 -> sink.writeWithArgs(
                message,
                args[0],
                args[1],
                args[2],
            )

            else -> sink.write(message)
        }
    }

    /**
     * Kind 9 wraps the ContentInfo's own text in braces; every other kind uses the default object
     * text.
     */
    override fun toString(): String = when (kind) {
        9 -> "ContentInfoCompat{" + target as ContentInfo + "}"
        else -> super.toString()
    }
}
