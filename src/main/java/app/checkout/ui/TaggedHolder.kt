/*
 * Implements many unrelated callback, builder and decoder interfaces in one class; each method
 * casts the untyped payload to the type its role needs and delegates to it. The secondary
 * constructors pick the payload from the tag: a one-count latch for tag 1, a value built from
 * LaunchTarget for tag 4, a type list for tag 18, pool stats for tag 21, a content-info builder
 * for tag 9, and an empty mutable list for other tags. Every cast is unchecked, so a caller may
 * only use the methods that match the payload it supplied; any other method fails its cast. The
 * companion holds standalone helpers for character replacement and date-style index mapping.
 */
package app.checkout.ui

import apiclient.annotations.JsonStringField
import apiclient.json.JacksonWriter
import apiclient.types.TypeUtils
import apiclient.util.ClassMeta
import apiclient.util.DataUtils
import apiclient.util.DateTimeValue
import apiclient.util.FieldMeta
import apiclient.util.GenericMap
import app.content.ContentBuilder
import app.content.ContentPayload
import app.coroutines.CancellableJob
import app.coroutines.JobScope
import app.crypto.CipherFactory
import app.crypto.EngineSupplier
import app.dropin.DropInRequest
import app.dropin.DropInViewModel
import app.dropin.ViewTagHolder
import app.fab.FabSize
import app.flow.FlowOps
import app.flow.ValueFlow
import app.images.ImageProducer
import app.launch.LaunchDefaults
import app.launch.LaunchTarget
import app.list.DiffItemCallback
import app.list.DiffTask
import app.list.ListDiffer
import app.listeners.CompletionListener
import app.listeners.Identifiable
import app.logging.LogLevel
import app.logging.LoggerHolder
import app.menu.MenuBuilder
import app.menu.MenuCallback
import app.menu.SubMenuBuilder
import app.navigation.ActionNavigator
import app.navigation.DismissNavigator
import app.navigation.PaymentMethodNavigator
import app.payment.callback.ComponentCallback
import app.payment.state.StateCollector
import app.scopes.LazyScope
import app.signals.StaleMarker
import app.streams.MappedFlow
import app.text.TextOps
import app.widget.DropInAction
import app.widget.MenuItemClickHandler
import app.wrapper.DelegatingHolder
import checkout.flow.CheckoutParams
import image.config.PipelineConfig
import image.decoding.DecodeOptions
import image.encoding.DecodedImage
import image.encoding.DecodedImageBase
import image.encoding.EncodedImage
import image.encoding.EncodedImageDecoder
import image.encoding.EncodedImageException
import image.encoding.QualityLevel
import image.encoding.StaticBitmapImage
import image.format.ImageFormatType
import image.format.KnownImageFormats
import image.pipeline.FormatDecoder
import image.platform.BitmapDecoder
import image.pool.PoolStats
import image.references.CloseableRef
import metadata.ServiceDef
import metadata.TypeTableDef
import payments.errors.CheckoutException
import payments.errors.ContentInfoCalls
import payments.errors.DateFormatStyle
import payments.errors.DateStyle
import preconditions.Checks
import proto.IncompleteMessageException

import android.content.ClipData
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.MenuItem
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import java.lang.reflect.Field
import java.math.BigDecimal
import java.math.BigInteger
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.concurrent.CountDownLatch

import javax.crypto.NoSuchPaddingException

/**
 * Holder whose behaviour depends on [tag]; [payload] is the object each role works on.
 */
class TaggedHolder(@JvmField val tag: Int, @JvmField var payload: Any?) : ActionNavigator, PaymentMethodNavigator,
    DismissNavigator, StaleMarker, EncodedImageDecoder, Identifiable, ContentBuilder, CompletionListener,
    EngineSupplier, FabSize, ViewTagHolder, ImageProducer, MenuItemClickHandler, MenuCallback, DropInAction
{
    // Tag 1 gets a latch that staleMark, onSuccess and onFailure count down. Tag 4 gets the value
    // that dismiss and the show methods forward to. Every other tag gets the empty list that
    // cancelObservers and launchCollection work on.
    constructor(tag: Int) : this(
        tag,
        when(tag) {
            1 -> CountDownLatch(1)
            4 -> Q1_2(
                LaunchTarget::class.java.name,
                LaunchDefaults.DEFAULT
            )
            else -> mutableListOf<Any>()
        }
    )
    // The flag is never read and the payload starts as null, so any cast-based method fails until
    // payload is reassigned.
    constructor(tag: Int, flag: Boolean) : this(tag, null)
    // Tag 18 holds the table's types. When bit 0 of bitField is set, every type at index
    // firstNullable or later is rebuilt as nullable. For example, with firstNullable 2 and four
    // types, indices 0 and 1 are kept and indices 2 and 3 are replaced.
    constructor(typeTable: TypeTableDef) : this(
        18,
        (if ((typeTable.bitField and 1) == 1) {
            val firstNotRestorability = typeTable.firstNullable
            val types = typeTable.types
            types.mapIndexed { index, s ->
                if (index < firstNotRestorability) {
                    s
                }
                else {
                    // Types from this index on are marked nullable.
                    val builder = ServiceDef.newBuilder(s)
                    // Bit 1 is set together with the nullable value. The partial build is then
                    // checked, so an uninitialized message throws IncompleteMessageException
                    // instead of entering the list.
                    builder.bitField = builder.bitField or 2
                    builder.nullable = true
                    val nullableType = builder.buildPartial()
                    if (!nullableType.isInitialized()) {
                        throw IncompleteMessageException()
                    }
                    nullableType
                }
            }
        }
        else {
            // With bit 0 clear, the table's own list becomes the payload unchanged.
            typeTable.types
        }) as Any?
    )
    // The config is not read; tag 21 always starts from pool stats built with 0.
    constructor(info: PipelineConfig) : this(21, PoolStats(0))
    // The builder made here is the one that setClipUri, setFlags, setExtras and build all act on,
    // so those setters must run before build.
    constructor(data: ClipData, i: Int) : this(9, ContentInfoCalls.createBuilder(data, i))

    // Returns the payload as it is; a payload that is not a String fails the cast.
    override fun stringValue(): String {
        return payload as String
    }

    override fun build(): ContentPayload {
        // Builds the platform ContentInfo from the accumulated builder and wraps it in
        // DelegatingHolder, then in ContentPayload.
        return ContentPayload(DelegatingHolder((payload as ContentInfo.Builder).build()))
    }

    // When the menu is a submenu, the whole root menu is closed first with false. The same call is
    // then forwarded to the payload's e, but only when e is non-null.
    override fun closeMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (menu is SubMenuBuilder) {
            menu.parentMenu.rootMenu().close(false)
        }
        (payload as androidx.appcompat.widget.a_2).e?.closeMenu(menu, allMenusAreClosing)
    }

    // Returns false when menu is the payload's c. Otherwise menu must be a SubMenuBuilder: its
    // item id is stored in y, and the result comes from e, or is false when e is null.
    override fun selectMenuItem(menu: MenuBuilder): Boolean {
        val spinner = payload as androidx.appcompat.widget.a_2
        if (menu !== spinner.c) {
            spinner.y = (menu as SubMenuBuilder).item.itemId
            return spinner.e?.selectMenuItem(menu) ?: false
        }
        return false
    }

    // Cancels every job that launchCollection stored. An empty list returns early, before any
    // logging.
    fun cancelObservers() {
        val list = payload as ArrayList<CancellableJob>
        if (list.isEmpty()) {
            return
        }
        val level = LogLevel.DEBUG
        // The log tag is only built when DEBUG is loggable, so the string work is skipped
        // otherwise.
        if (LoggerHolder.logger.isLoggable(level)) {
            val name = TaggedHolder::class.java.name
            val beforeDollar = TextOps.beforeChar(name, '$')
            val simpleName = TextOps.afterLastChar('.', beforeDollar, beforeDollar)
            // The tag is derived from this class's name through TextOps and prefixed with CO.; if
            // the derived name is empty, the full class name is used instead.
            val logTag = "CO.".plus(if (simpleName.length != 0) TextOps.removeSuffix(simpleName, "Kt") else name)
            LoggerHolder.logger.log(level, logTag, "cleaning up existing observer", null)
        }
        for (disposableHandle in list) {
            disposableHandle.cancel(null)
        }
        // Clearing drops the cancelled jobs, so a later call does not cancel them again.
        list.clear()
    }

    // Combines the flow with the owner's lifecycle, maps each value through function via a
    // StateCollector, and launches the result in coroutineScope. The returned job is appended to
    // payload, so payload must be an ArrayList for cancelObservers to cancel it later.
    fun launchCollection(
        flow: ValueFlow,
        lifecycleOwner: LifecycleOwner,
        coroutineScope: JobScope,
        function: (Any?) -> Any?,
    ) {
        val mainSafeFlow = androidx.lifecycle.j_2.a(flow, lifecycleOwner.lifecycle)
        val collector = StateCollector(function, null)
        (payload as ArrayList<Any?>).add(FlowOps.launchIn(coroutineScope, MappedFlow(mainSafeFlow, collector, 1)))
    }

    // The setters below forward to ContentInfoCalls on the tag 9 builder; values set after build
    // do not reach a ContentPayload that has already been returned.
    override fun setClipUri(uri: Uri?) {
        ContentInfoCalls.setLinkUri(payload as ContentInfo.Builder, uri)
    }

    override fun setFlags(i: Int) {
        ContentInfoCalls.setFlags(payload as ContentInfo.Builder, i)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoCalls.setExtras(payload as ContentInfo.Builder, bundle)
    }

    // Indexes the ServiceDef list from the TypeTableDef constructor; an index outside the list
    // throws IndexOutOfBoundsException.
    operator fun get(index: Int) : ServiceDef {
        return (payload as List<ServiceDef>)[index]
    }

    // staleMark, onSuccess and onFailure all count down the same latch. With the tag 1 latch, the
    // first of them to run releases any waiter, and later calls change nothing because the count
    // is already zero.
    override fun staleMark() {
        (payload as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (payload as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (payload as CountDownLatch).countDown()
    }

    // Returns a new wrap-content params object on each call and never touches payload.
    override fun createWrapLayoutParams() : ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Tries the preferred providers first, then falls back to the default one.
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun createCipher() : Any? {
        val factory = payload as CipherFactory
        // Names are looked up in this order, and providers that are not installed are skipped, so
        // with neither installed the loop below runs zero times.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (index in 0 until 2) {
            val provider = Security.getProvider(providerNames[index])
            if (provider != null) {
                providers.add(provider)
            }
        }
        var firstError: Exception? = null
        for (provider in providers) {
            // The first provider whose factory call succeeds is returned; an exception only moves
            // on to the next provider.
            try {
                return factory.newInstance(provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        // Reached when no listed provider is installed or every one of them threw. The factory is
        // called with a null provider, and any exception it raises propagates to the caller.
        return factory.newInstance(null)
    }

    // Passes the item to the payload's b with 0 as the first argument and returns b's answer.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = payload as androidx.appcompat.app.b_2
        return activity.b.onMenuItemSelected(0, item)
    }

    // Measured width minus start and end padding, plus P and Q. For example, a measured width of
    // 200, padding of 16 on each side, P of 10 and Q of 4 gives 182.
    override fun buttonWidth(): Int {
        val button = payload as ExtendedFloatingActionButton
        return button.measuredWidth - button.paddingStart - button.paddingEnd + button.P + button.Q
    }

    override fun buttonHeight(): Int {
        return (payload as ExtendedFloatingActionButton).measuredHeight
    }

    override fun extendedSpacing(): Int {
        return (payload as ExtendedFloatingActionButton).P
    }

    override fun extraPadding(): Int {
        return (payload as ExtendedFloatingActionButton).Q
    }

    // Two non-null items defer to the differ's item callback, and two nulls count as equal. A null
    // paired with a non-null throws AssertionError, whereas areItemsTheSame returns false for that
    // same pairing.
    fun areContentsTheSame(oldI: Int, newI: Int): Boolean {
        val task = payload as DiffTask
        val oldItem = (task.oldList as List<*>)[oldI]
        val newItem = (task.newList as List<*>)[newI]
        if (oldItem != null && newItem != null) {
            return ((task.differ as ListDiffer).config.diffCallback as DiffItemCallback).areContentsTheSame(oldItem, newItem)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    // Uses the same lookup as areContentsTheSame, but a mixed null pair returns false instead of
    // throwing; two nulls return true.
    fun areItemsTheSame(oldI: Int, newI: Int): Boolean {
        val task = payload as DiffTask
        val oldItem = (task.oldList as List<*>)[oldI]
        val newItem = (task.newList as List<*>)[newI]
        if (oldItem != null && newItem != null) {
            return ((task.differ as ListDiffer).config.diffCallback as DiffItemCallback).areItemsTheSame(oldItem, newItem)
        }
        return oldItem == null && newItem == null
    }

    // Any null item throws AssertionError here, so change payloads are only produced between two
    // non-null items.
    fun getChangePayload(oldI: Int, newI: Int): Any? {
        val task = payload as DiffTask
        val oldItem = (task.oldList as List<*>)[oldI]
        val newItem = (task.newList as List<*>)[newI]
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        return ((task.differ as ListDiffer).config.diffCallback as DiffItemCallback).getChangePayload(oldItem, newItem)
    }

    // Hands the request to the view model's dispatcher and returns whatever it yields.
    override fun execute(h: DropInRequest): Any? {
        return (payload as DropInViewModel).dispatcher.dispatch(h)
    }

    // dismiss, showAction and showPaymentMethod all cast payload to the type that the tag 4
    // constructor creates and pass their arguments through unchanged.
    override fun dismiss(parent: FragmentManager) {
        (payload as Q1_2).r(parent)
    }

    override fun decodeImage(encodedImage: EncodedImage, length: Int, qualityInfo: QualityLevel, options: DecodeOptions): DecodedImage? {
        // ensureMetadata runs before each metadata read, so format, size, rotation and orientation
        // are all populated before they are used.
        encodedImage.ensureMetadata()
        val b3 = encodedImage.imageFormat
        val imageDecoder = payload as FormatDecoder
        // Because enabled is false, the colour-space branch does not run: JPEGs decode with a null
        // colour space and is_rounded is stored as false.
        val enabled = false
        val colorSpace: ColorSpace?

        if (enabled)
        {
            encodedImage.ensureMetadata()
            colorSpace = encodedImage.colorSpace
        }
        else
        {
            colorSpace = null
        }
        // Formats are compared by identity. A JPEG is decoded to a bitmap and then wrapped with
        // the quality, rotation and EXIF orientation.
        if (b3 === KnownImageFormats.JPEG) {
            val jpegImage = (imageDecoder.platformDecoder as BitmapDecoder).decodeJpeg(encodedImage, options.bitmapConfig, length, colorSpace)
            val roundedJpegImage: DecodedImageBase = try {
                encodedImage.ensureMetadata()
                val rotationAngle = encodedImage.rotationAngle
                encodedImage.ensureMetadata()
                val exifOrientation = encodedImage.exifOrientation
                val image = StaticBitmapImage(jpegImage, qualityInfo, rotationAngle, exifOrientation)
                if (DecodedImageBase.extraKeys.contains("is_rounded")) {
                    image.extras.put("is_rounded", enabled)
                }
                image
            } catch (e: Throwable) {
                CloseableRef.closeSafely(jpegImage)
                throw e
            }
            // On the success path the local reference is closed once the wrapper exists; the
            // failure path closes it through closeSafely instead.
            jpegImage.close()
            return roundedJpegImage
        }
        // A GIF whose width or height is -1 is rejected with EncodedImageException; otherwise it
        // goes to decodeDefault.
        if (b3 === KnownImageFormats.GIF) {
            encodedImage.ensureMetadata()
            if (encodedImage.width != -1) {
                encodedImage.ensureMetadata()
                if (encodedImage.height != -1) {
                    return imageDecoder.decodeDefault(encodedImage, options)
                }
            }
            throw EncodedImageException("image width or height is incorrect", encodedImage)
        }
        if (b3 === KnownImageFormats.ANIMATED_WEBP) {
            return imageDecoder.decodeDefault(encodedImage, options)
        }
        // XML goes to the optional XML decoder; when none is set, the result is null rather than
        // an exception.
        if (b3 === KnownImageFormats.XML) {
            return (imageDecoder.xmlDecoder as EncodedImageDecoder?)?.decodeImage(encodedImage, length, qualityInfo, options)
        }
        // Only UNKNOWN is an error here; any other format not matched above falls through to
        // decodeDefault.
        if (b3 === ImageFormatType.UNKNOWN) {
            throw EncodedImageException("unknown image format", encodedImage)
        }
        return imageDecoder.decodeDefault(encodedImage, options)
    }

    override fun showAction(manager: FragmentManager, action: Action) {
        (payload as Q1_2).o(manager, action)
    }

    override fun showPaymentMethod(manager: FragmentManager, r: CheckoutParams, method: PaymentMethod, a: ComponentCallback) {
        (payload as Q1_2).q(manager, r, method, a)
    }

    // Walks value recursively, making one generator call per kind and recursing into object fields
    // and iterable elements. A null value emits nothing, while a value that DataUtils reports as
    // null goes to b0.
    fun serialize(value: Any?, isJsonString: Boolean) {
        val generator: com.fasterxml.jackson.core.k_2 = payload as JacksonWriter
        if (value == null) {
            return
        }
        val valueClass = value.javaClass
        if (DataUtils.isNull(value)) {
            generator.b0()
            return
        }
        if (value is String) {
            generator.E0(value)
            return
        }
        if (value is Number) {
            // With isJsonString set, every number is passed through E0 as its toString form, so
            // 12L becomes the text 12.
            if (isJsonString) {
                generator.E0(value.toString())
                return
            }
            if (value is BigDecimal) {
                generator.n0(value)
                return
            }
            if (value is BigInteger) {
                generator.o0(value)
                return
            }
            if (value is Long) {
                generator.l0(value)
                return
            }
            // Float values, and the fallback double path below, must be finite; infinity and NaN
            // are rejected through Checks.checkArgument.
            if (value is Float) {
                val floatValue = value.toFloat()
                Checks.checkArgument(!(floatValue.isInfinite() || floatValue.isNaN()))
                generator.j0(floatValue)
                return
            }
            if (value !is Int && value !is Short && value !is Byte) {
                val doubleValue = value.toDouble()
                Checks.checkArgument(!(doubleValue.isInfinite() || doubleValue.isNaN()))
                generator.i0(doubleValue)
                return
            }
            generator.k0(value.toInt())
            return
        }
        if (value is Boolean) {
            generator.E(value)
            return
        }
        // Date-time values are emitted as their RFC 3339 text.
        if (value is DateTimeValue) {
            generator.E0(value.toRfc3339())
            return
        }
        // Anything that is neither an Iterable nor an array is an object. Enums emit their
        // FieldMeta name, or go to b0 when that name is null; other objects are walked entry by
        // entry.
        if (value !is Iterable<*> && !valueClass.isArray) {
            if (valueClass.isEnum) {
                val name = FieldMeta.of(value as Enum<*>).name
                if (name == null) {
                    generator.b0()
                    return
                }
                generator.E0(name)
                return
            }
            generator.A0()
            // Plain maps carry no field metadata, so their entries inherit the caller's flag.
            val isMap = value is Map<*, *> && value !is GenericMap
            // Objects other than plain maps get class metadata, so each field's JsonStringField
            // annotation can decide whether its numbers become strings.
            val classInfo = if (isMap) null else ClassMeta.of(valueClass, false)
            for (entry in DataUtils.mapOf(value).entries) {
                val fieldValue = entry.value
                // Entries with a null value are skipped entirely, so neither key nor value is
                // emitted.
                if (fieldValue != null) {
                    val key = entry.key as String
                    val fieldIsJsonString: Boolean
                    if (isMap) {
                        fieldIsJsonString = isJsonString
                    } else {
                        // A key with no field metadata, or a field without the annotation, clears
                        // the flag for that entry.
                        val fieldInfo = classInfo!!.getFieldMeta(key)
                        val field: Field? = fieldInfo?.field
                        fieldIsJsonString = field != null && field.getAnnotation(JsonStringField::class.java) != null
                    }
                    generator.Z(key)
                    serialize(fieldValue, fieldIsJsonString)
                }
            }
            generator.W()
            return
        }
        // Iterables and arrays emit each element with the caller's flag, between x0 and V.
        generator.x0()
        for (item in TypeUtils.iterableOf(value)) {
            serialize(item, isJsonString)
        }
        generator.V()
    }

    // Only tag 16 has a custom form: the scope followed by the key set of its entriesByName map.
    // Every other tag uses the default Object string.
    override fun toString(): String {
        return when(tag) {
            16 -> {
                val scope = payload as LazyScope
                "$scope: ${(scope.entriesByName as Map<*, *>).keys}"
            }
            else -> super.toString()
        }
    }

    companion object {

        /**
         * Replaces, in place, each builder character that appears in cs with c. For example,
         * "a-b_c" with cs of '-' and '_' and c of ' ' becomes "a b c". An empty cs changes
         * nothing.
         */
        @JvmStatic
        fun replaceChars(builder: StringBuilder, cs: CharArray, c: Char) {
            for (index in builder.indices) {
                for (char in cs) {
                    if (builder[index] == char) {
                        builder.setCharAt(index, c)
                        // Once a position is replaced, the remaining candidates in cs are not
                        // checked for it.
                        break
                    }
                }
            }
        }

        @JvmStatic
        @Throws(CheckoutException::class)
        fun styleToIndex(g: DateStyle) = when(g) {
            DateStyle.FULL -> 0
            DateStyle.LONG -> 1
            DateStyle.MEDIUM -> 2
            DateStyle.SHORT -> 3
            else -> throw CheckoutException("Invalid DateStyle: $g", 0)
        }

        @JvmStatic
        @Throws(CheckoutException::class)
        fun styleToIndexOther(p: DateFormatStyle) = when(p) {
            DateFormatStyle.FULL -> 0
            DateFormatStyle.LONG -> 1
            DateFormatStyle.MEDIUM -> 2
            DateFormatStyle.SHORT -> 3
            else -> throw CheckoutException("Invalid DateStyle: $p", 0)
        }

    }

}
