/*
 * Gathers unrelated helpers behind one abstract base. Depending on the subclass, its members
 * evaluate curves, handle WebSocket callbacks, build clients, and create serializers or converters
 * from the config that getConfig supplies. The companion's largest group is unsigned 160-bit
 * arithmetic on five-limb IntArrays: add, subtract, multiply and square work on limbs, toLimbs and
 * toBigInteger convert to and from BigInteger, and ten-limb buffers hold the products. Reflection
 * accessors flow from createAccessor into createFieldAccessor, which use isReferenceType and
 * getDefaultValue. Address forms build select lists with toSelectItems then markSelected, and the
 * remaining helpers stand alone: viewBox matrices, BER tags, image sizes, coroutine wrappers,
 * pointer events and a work-database file move.
 */
package internal.support

import addressmodel.AddressFormState
import addressmodel.CountryAddress
import addressmodel.NoCountryFilter
import addressmodel.SelectItem
import addressparams.AddressState
import addressui.AddressFormUIState
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import apiclient.ConnectionCallbacks
import apiclient.ConnectionFailedListener
import apiclient.SignOutClient
import asn1.BerHeader
import binary.ByteString
import callers.BoundFieldGetter
import callers.BoundFieldSetter
import callers.BoundInlineGetter
import callers.BoundMemberCaller
import callers.BoundStaticCaller
import callers.BoundStaticFieldSetter
import callers.Caller
import callers.EmptyCaller
import callers.FieldCaller
import callers.FieldGetter
import callers.FieldSetter
import callers.InlineGetter
import callers.MemberCaller
import callers.StaticCaller
import callers.StaticFieldGetter
import checkoutconfig.CheckoutConfiguration
import checkoutconfig.ComponentCallback
import clientconfig.ClientSettings
import com.adyen.checkout.components.core.Address
import com.adyen.checkout.ui.core.internal.data.model.AddressItem
import com.evnerio.android.sdk.SdkHelpers
import common.EventValidator
import common.Serializer
import component.Component
import componentfactory.ComponentFactory
import continuations.BaseContinuation
import continuations.InterceptingContinuation
import converters.ClassUtils
import converters.Converter
import converters.NoConverter
import coroutinestarts.FunctionCoroutine
import coroutinestarts.RestrictedFunctionCoroutine
import coroutinestarts.RestrictedSimpleCoroutine
import coroutinestarts.SimpleCoroutine
import curvefit.ConstantCurve
import curvefit.LinearCurve
import curvefit.SplineCurve
import descriptors.ClassKind
import descriptors.Visibilities
import deserialized.DeserializedProperty
import drawables.WrappedDrawable
import fragmentscope.FragmentScopes
import http.Response
import imagepipeline.EncodedImage
import imagesize.MinSize
import jvmsignatures.JvmProtoUtil
import mapperconfig.MapperSettings
import objectid.SerializerDesc
import packing.ByteWriter
import pointerevents.PointerEvent
import pointerevents.PointerEventState
import reflection.AnnotationNames
import reflection.CallableHolder
import reflection.ClassDescriptors
import reflection.FieldProperty
import reflection.JavaMethodProperty
import reflection.MethodProperty
import reflection.ReflectionError
import reflection.SyntheticProperty
import reflection.TypeMappers
import reflectutil.ViewUtil
import resolution.DescriptorChecks
import resolution.InlineClasses
import text.TextJoin
import textwrap.StringWrap
import typechecks.TypeChecks
import typefactory.TypeFactory
import typeid.TypeIdError
import websocket.Handshake
import websocket.WebSocket
import workdb.NoBackupDirectoryProvider
import workdb.WorkDatabaseConstants
import worklog.WorkLogger
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.math.BigInteger
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Abstract base that mixes several contracts. createCurveFit returns LinearCurve, ConstantCurve
 * and SplineCurve as instances of it, so those types supply the curve members. The serializer,
 * converter and client members rely on getConfig and getTypeFactory from subclasses.
 */
abstract class CoreHelpers {

    constructor()

    constructor(variant: Int)

    /**
     * Curve members implemented by the objects createCurveFit returns. The Unit-returning forms
     * write into an output array supplied by the caller.
     */
    abstract fun getPosFloat(time: Double, output: FloatArray)

    abstract fun getPos(time: Double, output: DoubleArray)

    abstract fun getKnots(): DoubleArray

    abstract fun getTypeFactory(): TypeFactory

    /**
     * Returns the error for an unknown type id rather than throwing it, so the caller decides
     * whether to throw.
     */
    abstract fun invalidTypeId(baseType: ResolvedType?, typeId: String?, extra: String?): TypeIdError

    /**
     * Instantiates holder.serializerClass and asks it for a serializer bound to holder.scope.
     * prepare() is called on the config before its access-override flag is read and passed to
     * ClassUtils.createInstance; findConverter keeps the same order. A class whose instance is not
     * a Serializer fails the cast with ClassCastException.
     */
    open fun instantiateSerializer(holder: SerializerDesc): Serializer? {
        val serializerClass = holder.serializerClass

        val config = getConfig()
        config.prepare()
        return (ClassUtils.createInstance(serializerClass, config.canOverrideAccessModifiers()) as Serializer)
            .create(holder.scope)
    }

    open fun validateDeserializer(holder: SerializerDesc) {
        val deserializerClass = holder.deserializerClass

        val config = getConfig()
        config.prepare()
        if (ClassUtils.createInstance(deserializerClass, config.canOverrideAccessModifiers()) != null) {
            throw ClassCastException()
        }
    }

    /**
     * Listener contract: onClosing, onFailure, onTextMessage and onOpen must be implemented, while
     * onClosed and onBinaryMessage default to doing nothing.
     */
    abstract fun onClosing(webSocket: WebSocket, code: Int, reason: String)

    open fun onClosed(webSocket: WebSocket, code: Int, reason: String?) {
    }

    abstract fun onFailure(response: Response, error: Exception)

    open fun onBinaryMessage(webSocket: WebSocket, bytes: ByteString?) {
    }

    abstract fun onTextMessage(webSocket: WebSocket, text: String)

    abstract fun onOpen(webSocket: WebSocket, handshake: Handshake)

    open fun reportBadType(type: Class<*>?, message: String?): Any? {
        resolveType(type)
        reportProblem(message)
        throw NullPointerException()
    }

    /**
     * Passes every argument unchanged to buildClient. The base buildClient throws
     * UnsupportedOperationException, so a subclass asked for clients must override buildClient or
     * this method.
     */
    open fun createClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientSettings,
        clientObject: Any?,
        connectedListener: ConnectionCallbacks,
        connectionFailedListener: ConnectionFailedListener,
    ): SignOutClient {
        return buildClient(
            context, looper, clientSettings, clientObject,
            connectedListener, connectionFailedListener
        )
    }

    abstract fun reportProblem(message: String?): Any?

    open fun buildClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientSettings,
        clientObject: Any?,
        connectedListener: ConnectionCallbacks,
        connectionFailedListener: ConnectionFailedListener,
    ): SignOutClient {
        throw UnsupportedOperationException(
            "buildClient must be implemented"
        )
    }

    /**
     * A null type gives null without touching the factory; any other type goes to
     * getTypeFactory().constructType.
     */
    open fun resolveType(javaType: Type?): ResolvedType? {
        if (javaType == null) return null
        return getTypeFactory().constructType(javaType)
    }

    /**
     * Accepts a ready Converter or a Converter class, and the order of checks matters. Instances
     * are returned untouched. Anything that is not a Class fails with IllegalStateException; a
     * null spec fails at the !! first. The NoConverter marker or a bogus class yields null,
     * meaning no converter. Only then is the class checked to be a Converter subtype and
     * instantiated.
     */
    open fun findConverter(converterSpec: Any?): Converter? {
        if (converterSpec is Converter) {
            return converterSpec
        }
        if (converterSpec !is Class<*>) {
            throw IllegalStateException(
                ("AnnotationIntrospector returned Converter definition of type " + converterSpec!!.javaClass.name
                        ) + "; expected type Converter or Class<Converter> instead"
            )
        }
        if (converterSpec == NoConverter::class.java || ClassUtils.isBogusClass(converterSpec)) {
            return null
        }
        if (!Converter::class.java.isAssignableFrom(converterSpec)) {
            throw IllegalStateException(
                "AnnotationIntrospector returned Class " + converterSpec.name + "; expected Class<Converter>"
            )
        }
        // Same prepare-then-read order as instantiateSerializer; the access-override flag is
        // handed to ClassUtils.createInstance.
        val config = getConfig()
        config.prepare()
        return ClassUtils.createInstance(converterSpec, config.canOverrideAccessModifiers()) as Converter?
    }

    abstract fun getConfig(): MapperSettings

    /**
     * Collections.emptyList is a shared immutable list, so callers must copy it before adding.
     */
    open fun getEmptyList(): List<Any?> {
        return Collections.emptyList()
    }

    abstract fun valueAt(time: Double): Double

    abstract fun getSlope(time: Double, output: DoubleArray)

    companion object {

        // Maps the BER tag-class value (the class bits of the identifier octet: 64 application,
        // 128 context, 192 private) to a label. Any other value, including 0, is labelled
        // UNIVERSAL. For example, tagName(128, 3) hands 3, "[CONTEXT " and "]" to
        // SdkHelpers.surround.
        @JvmStatic
        fun tagName(tagClass: Int, tagNumber: Int): String {
            val prefix = when (tagClass) {
                64 -> "[APPLICATION "
                128 -> "[CONTEXT "
                192 -> "[PRIVATE "
                else -> "[UNIVERSAL "
            }
            return SdkHelpers.surround(tagNumber, prefix, "]")
        }

        // Builds the matrix that maps srcRect into dstRect under an SVG-style align keyword
        // ("none", or strings containing xMid/xMax and YMid/YMax). The translation is post-applied
        // and the scale pre-applied on an identity matrix, so a source point p maps to p * scale +
        // trans, and transX and transY are in destination units.
        @JvmStatic
        fun computeViewBoxMatrix(srcRect: RectF, dstRect: RectF, align: String, scale: Int): Matrix {
            val srcMinX = srcRect.left.toDouble()
            val srcMinY = srcRect.top.toDouble()
            val srcWidth = srcRect.width().toDouble()
            val srcHeight = srcRect.height().toDouble()
            val dstMinX = dstRect.left.toDouble()
            val dstMinY = dstRect.top.toDouble()
            val dstWidth = dstRect.width().toDouble()
            val dstHeight = dstRect.height().toDouble()

            // Independent per-axis ratios. A zero-width or zero-height source divides by zero in
            // double arithmetic and gives an infinite or NaN scale.
            var scaleX = dstWidth / srcWidth
            var scaleY = dstHeight / srcHeight

            // Translation of the source origin at the unconstrained scale
            val baseTransX = dstMinX - srcMinX * scaleX
            val baseTransY = dstMinY - srcMinY * scaleY
            val transX: Double
            val transY: Double

            // Mode 2 forces one uniform scale, the smaller ratio, and shifts the base translation
            // back by half the leftover space on each axis. When that scale exceeds 1, the
            // leftover is dstSize / scale - srcSize; otherwise it is dstSize - srcSize * scale.
            // The align keyword is not consulted in this branch.
            if (scale == 2) {
                scaleX = minOf(scaleX, scaleY)
                val extraHeight: Double
                if (scaleX > 1.0) {
                    transX = baseTransX - (dstWidth / scaleX - srcWidth) / 2.0
                    extraHeight = dstHeight / scaleX - srcHeight
                } else {
                    transX = baseTransX - (dstWidth - srcWidth * scaleX) / 2.0
                    extraHeight = dstHeight - srcHeight * scaleX
                }
                transY = baseTransY - extraHeight / 2.0
                scaleY = scaleX
            } else {
                // Mode 0 picks the smaller ratio so the scaled source fits inside the destination,
                // and mode 1 the larger so it covers it. With "none", or any other mode, each axis
                // keeps its own ratio and the image may stretch.
                if (align != "none" && scale == 0) {
                    scaleX = minOf(scaleX, scaleY)
                    scaleY = scaleX
                } else if (align != "none" && scale == 1) {
                    scaleX = maxOf(scaleX, scaleY)
                    scaleY = scaleX
                }

                // Example: src (0,0,100x50), dst (0,0,200x200), align "xMidYMid", mode 0. The
                // ratios 2 and 4 give scale 2. xMid adds (200 - 100*2)/2 = 0, so transX = 0. YMid
                // sets yOffset = (200 - 50*2)/2 + 0 = 50, so the 200x100 result sits vertically
                // centred.
                var xOffset = dstMinX - srcMinX * scaleX
                var yOffset = dstMinY - srcMinY * scaleY
                // Matching is by case-sensitive substring: horizontal keys use lowercase x and
                // vertical keys uppercase Y, as in "xMaxYMin". The Mid and Max tests are not
                // exclusive, so a string containing both applies both offsets.
                if (align.contains("xMid")) {
                    xOffset += (dstWidth - srcWidth * scaleX) / 2.0
                }
                transX = if (align.contains("xMax")) dstWidth - srcWidth * scaleX + xOffset else xOffset
                if (align.contains("YMid")) {
                    yOffset = (dstHeight - srcHeight * scaleY) / 2.0 + yOffset
                }
                if (align.contains("YMax")) {
                    yOffset = dstHeight - srcHeight * scaleY + yOffset
                }

                transY = yOffset
            }

            val matrix = Matrix()
            matrix.postTranslate(transX.toFloat(), transY.toFloat())
            matrix.preScale(scaleX.toFloat(), scaleY.toFloat())
            return matrix
        }

        // The limb helpers below work on 160-bit unsigned integers held as five
        // 32-bit limbs, least significant limb first.

        @JvmStatic
        fun isGreaterOrEqual(xx: IntArray, yy: IntArray): Boolean {
            // Tests x >= y as unsigned 160-bit values, scanning from the most significant limb
            // down. The first unequal limb decides, and equal values return true. XOR with
            // Int.MIN_VALUE flips the sign bit so signed comparison gives unsigned order:
            // 0xFFFFFFFF (-1) becomes Int.MAX_VALUE, and 0 becomes Int.MIN_VALUE.
            for (i in 4 downTo 0) {
                var x_i = xx[i].toInt() xor Int.MIN_VALUE
                var y_i = yy[i].toInt() xor Int.MIN_VALUE

                if (x_i < y_i)
                    return false

                if (x_i > y_i)
                    break
            }
            return true
        }

        // Turns the country list into select items according to the address configuration. For
        // CountryAddress, a non-empty allowedCountryCodes keeps only countries whose id is listed,
        // in countryList order; duplicates in the filter add nothing. An empty filter keeps all
        // countries, and the preselection is defaultCountryCode, else the locale's country.
        // NoCountryFilter returns every country unselected, and any other state returns an empty
        // list.
        @JvmStatic
        fun filterCountriesForAddress(locale: Locale, addr: AddressState?, countryList: List<AddressItem>): List<SelectItem> {
            return when (addr) {
                is CountryAddress -> {
                    val filter = addr.allowedCountryCodes
                    val filtered = if (filter.isNotEmpty()) {
                        countryList.filter { c -> filter.any { f -> f == c.id } }
                    } else {
                        countryList
                    }
                    // If the chosen code is empty or not among the filtered ids, markSelected
                    // leaves every item unselected. For example, a default of "DE" with a filter
                    // of only "NL" selects nothing.
                    val current = addr.defaultCountryCode ?: locale.country ?: ""
                    markSelected(current, toSelectItems(filtered))
                }
                is NoCountryFilter -> toSelectItems(countryList)
                else -> emptyList()
            }
        }

        // State items always come back with nothing selected, because markSelected receives a null
        // selection.
        @JvmStatic
        fun mapStateItems(stateList: List<AddressItem>): ArrayList<SelectItem> =
            markSelected(null, toSelectItems(stateList))

        // Returns the intercepted form when the continuation is an InterceptingContinuation whose
        // intercepted() is non-null. Any other continuation, or a null intercepted(), gives back
        // the argument itself.
        @JvmStatic
        fun interceptedOrSelf(continuation: Continuation<Any?>): Continuation<Any?> {
            val impl = continuation as? InterceptingContinuation
            if (impl != null) {
                val intercepted = impl.intercepted()
                if (intercepted != null) {
                    return intercepted
                }
            }
            return continuation
        }

        // Accepts an image whose scaled size (by 4/3) reaches the requested size, 2048x2048 by default.
        @JvmStatic
        fun isImageBigEnough(width: Int, height: Int, size: MinSize?): Boolean {
            // Each side is multiplied by 4/3 in float and truncated before comparing, and both
            // sides must pass. For example, width 1536 scales to 2048 and passes, while 1535
            // scales to 2046.67, truncates to 2046 and fails. With a MinSize, the same test uses
            // its width and height.
            return if (size == null) {
                (width * 1.3333334f).toInt() >= 2048.0f && (height * 1.3333334f).toInt() >= 2048
            } else {
                (width * 1.3333334f).toInt() >= size.width && (height * 1.3333334f).toInt() >= size.height
            }
        }

        // A null image is never big enough. Metadata is parsed before the rotation and dimensions
        // are read. For a rotation of 90 or 270, the stored height is tested as the width and the
        // stored width as the height, so the check applies to the image as displayed.
        @JvmStatic
        fun isEncodedImageBigEnough(image: EncodedImage?, size: MinSize?): Boolean {
            if (image == null) {
                return false
            }
            image.parseMetadataIfNeeded()
            val rotation = image.rotationAngle
            if (rotation != 90 && rotation != 270) {
                image.parseMetadataIfNeeded()
                val width = image.width
                image.parseMetadataIfNeeded()
                return isImageBigEnough(width, image.height, size)
            }
            image.parseMetadataIfNeeded()
            val height = image.height
            image.parseMetadataIfNeeded()
            return isImageBigEnough(height, image.width, size)
        }

        // True only for the value 1: limb 0 equals 1 and the four upper limbs are zero.
        @JvmStatic
        fun isOneLimbValue(x: IntArray): Boolean {
            if (x[0] != 1) return false

            for (i in 1 until 5) {
                if (x[i] != 0) return false
            }

            return true
        }

        // True only when all five limbs are zero; any set bit returns false.
        @JvmStatic
        fun isZero(x: IntArray): Boolean {
            for (i in 0 until 5) {
                if (x[i] != 0) return false
            }
            return true
        }

        // Builds an Address from the form according to which layout it shows. Field values are
        // cast to String, so every field except country must hold a non-null String or the cast
        // throws. Empty text is replaced by the literal string "null", not a null reference.
        @JvmStatic
        fun toAddress(state: AddressFormState, formUIState: AddressFormUIState): Address? {
            val postalCode = state.postalCode.value
            return when (formUIState) {
                AddressFormUIState.FULL_ADDRESS, AddressFormUIState.LOOKUP -> {
                    val postal = (postalCode as String).ifEmpty { "null" }
                    val street = (state.street.value as String).ifEmpty { "null" }
                    val stateOrProvince = (state.stateOrProvince.value as String).ifEmpty { "null" }
                    // Drops empty parts, then joins house number and apartment with one space.
                    // "12" and "4B" give "12 4B", "12" and "" give "12", and two empty parts give
                    // "null".
                    val houseNumber = listOf(
                        state.houseNumberOrName.value as String,
                        state.apartmentSuite.value as String
                    ).filter { it.isNotEmpty() }.joinToString(" ").ifEmpty { "null" }
                    val city = (state.city.value as String).ifEmpty { "null" }
                    val country = state.country.value as String?
                    Address(city, country, houseNumber, postal, stateOrProvince, street)
                }
                // Sends the typed postal code as is (empty stays empty), a fixed country code, and
                // "null" for every other part.
                AddressFormUIState.POSTAL_CODE -> {
                    Address("null", "ZZ", "null", postalCode as String, "null", "null")
                }
                // With no address layout there is no Address at all.
                AddressFormUIState.NONE -> null
            }
        }

        // Maps each item one-to-one in order. Null names or ids become empty strings, and every
        // item starts unselected.
        @JvmStatic
        fun toSelectItems(list: List<AddressItem>): ArrayList<SelectItem> {
            return list.mapTo(ArrayList(list.size)) { ai ->
                SelectItem(ai.name ?: "", ai.id ?: "", false)
            }
        }

        // Always returns a fresh list. When selected is null, empty or matches no id, every item
        // is set unselected. Otherwise an item is selected exactly when its id equals selected, so
        // duplicate ids are all selected.
        @JvmStatic
        fun markSelected(selected: String?, list: List<SelectItem>): ArrayList<SelectItem> {
            return if (selected.isNullOrEmpty() || !list.any { it.id == selected }) {
                list.mapTo(ArrayList(list.size)) { SelectItem.withSelected(it, false) }
            } else {
                list.mapTo(ArrayList(list.size)) { SelectItem.withSelected(it, it.id == selected) }
            }
        }

        /**
         * Migrate the database to the no-backup directory if necessary.
         *
         * @param context A context to use
         */
        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val prefs = context.getDatabasePath("androidx.work.workdb")

            // Migration is required when the old database location exists now.
            val wouldMigrate = prefs.exists()

            if (wouldMigrate) {
                WorkLogger.get().debug(WorkDatabaseConstants.TAG, "Migrating WorkDatabase to the no-backup directory")
                val oldDb = context.getDatabasePath("androidx.work.workdb")
                val newDb = File(NoBackupDirectoryProvider.getNoBackupDir(context), "androidx.work.workdb")
                // Pairs each suffix in WorkDatabaseConstants.FILES with the same suffix under the
                // new path, then appends the main file. Both associate and plus keep insertion
                // order, so the main database file is renamed after its companions.
                val oldFiles = WorkDatabaseConstants.FILES.associate { file ->
                    File(oldDb.path + file) to File(newDb.path + file)
                } + (oldDb to newDb)

                for (entry in oldFiles.entries) {
                    val oldFile = entry.key
                    val newFile = entry.value
                    // Missing old files are skipped, and an existing target only causes a warning
                    // before renameTo. A failed rename is only logged and the loop continues, so
                    // this never throws on a rename failure and can leave files split between the
                    // two directories.
                    if (oldFile.exists()) {
                        if (newFile.exists()) {
                            WorkLogger.get().warning(WorkDatabaseConstants.TAG, "Over-writing contents of $newFile")
                        }
                        val renamed = oldFile.renameTo(newFile)
                        val message = if (renamed) "Migrated $oldFile" + "to $newFile" else "Renaming $oldFile to $newFile failed"
                        WorkLogger.get().debug(WorkDatabaseConstants.TAG, message)
                    }
                }
            }
        }

        // Schoolbook product of two 160-bit values into a 320-bit result in zz[0..9]. zz must hold
        // at least ten limbs, and its old contents are ignored.
        @JvmStatic
        fun multiply(x: IntArray, y: IntArray, zz: IntArray) {
            // Limbs are widened to Long and masked with 0xffffffff so they act unsigned. Each
            // 32x32-bit product plus two 32-bit addends stays within 2^64 - 1, and ushr reads the
            // carry as unsigned.
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL

            val x0 = x[0].toLong() and 0xffffffffL
            // Row 0 (x0 * y) writes zz[0..5] outright so later rows can add into them. The carry
            // of each step is the upper half (c ushr 32) of the running sum.
            var c = x0 * y0
            zz[0] = c.toInt()
            c = (c ushr 32) + x0 * y1
            zz[1] = c.toInt()
            c = (c ushr 32) + x0 * y2
            zz[2] = c.toInt()
            c = (c ushr 32) + x0 * y3
            zz[3] = c.toInt()
            c = x0 * y4 + (c ushr 32)
            zz[4] = c.toInt()
            zz[5] = (c ushr 32).toInt()

            // Rows 1 to 4 add xi * y into zz starting at limb i and store the final carry in zz[i
            // + 5], which no earlier row has written. Example: x = y = 2^32 (limb 1 = 1). Row 0
            // leaves zeros, and row 1 puts 1 at zz[2], giving 2^64.
            for (i in 1 until 5) {
                val xi = x[i].toLong() and 0xffffffffL
                var d = xi * y0 + (zz[i].toLong() and 0xffffffffL)
                zz[i] = d.toInt()
                d = xi * y1 + (zz[i + 1].toLong() and 0xffffffffL) + (d ushr 32)
                zz[i + 1] = d.toInt()
                d = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (d ushr 32)
                zz[i + 2] = d.toInt()
                d = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (d ushr 32)
                zz[i + 3] = d.toInt()
                d = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (d ushr 32)
                zz[i + 4] = d.toInt()
                zz[i + 5] = (d ushr 32).toInt()
            }
        }

        // Adds x * y into the existing ten-limb zz and returns the carry out of zz[9], which is 0
        // or 1. Unlike multiply, every row reads zz, and zc carries into zz[i + 5] across rows
        // because that limb already holds data.
        @JvmStatic
        fun multiplyAddTo(x: IntArray, y: IntArray, zz: IntArray): Int {
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL

            var zc = 0L
            for (i in 0 until 5) {
                val xi = x[i].toLong() and 0xffffffffL
                var c = xi * y0 + (zz[i].toLong() and 0xffffffffL)
                zz[i] = c.toInt()
                c = xi * y1 + (zz[i + 1].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 1] = c.toInt()
                c = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 2] = c.toInt()
                c = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 3] = c.toInt()
                c = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 4] = c.toInt()
                zc += (c ushr 32) + (zz[i + 5].toLong() and 0xffffffffL)
                zz[i + 5] = zc.toInt()
                zc = zc ushr 32
            }
            return zc.toInt()
        }

        // Reuses a pooled PointerEvent when one is available and otherwise allocates one. It then
        // sets surface, target, time, name, motion event, coalescing key, state and pointer data.
        // MotionEvent.obtain gives the event its own copy of the motion event, so the caller keeps
        // responsibility for the one it passed in.
        @JvmStatic
        fun obtainPointerEvent(
            eventName: String?,
            targetTag: Int,
            eventState: PointerEventState,
            motionEvent: MotionEvent,
            pointerData: ArrayList<*>?
        ): PointerEvent {
            var event = PointerEvent.POOL.acquire() as PointerEvent?
            if (event == null) {
                event = PointerEvent()
            }
            EventValidator.validate(motionEvent)
            event.init(eventState.surfaceId, targetTag, motionEvent.eventTime)
            event.eventName = eventName
            event.motionEvent = MotionEvent.obtain(motionEvent)
            event.coalescingKey = 0
            event.eventState = eventState
            event.pointerData = pointerData
            return event
        }

        // A null detail returns message unchanged, even when message is null. Otherwise message,
        // ": " and detail go to TextJoin.join3.
        @JvmStatic
        fun withDetail(message: String?, detail: String?): String? {
            if (detail == null) {
                return message
            }
            return TextJoin.join3(message, ": ", detail)
        }

        // Null becomes the unquoted marker [N/A]. Values of 500 characters or fewer are kept
        // whole. Longer values keep their first and last 500 characters around "]...[", so a
        // 1,200-character value logs 1,005 characters inside the quotes.
        @JvmStatic
        fun quoteForLog(value: String?): String {
            if (value == null) {
                return "[N/A]"
            }
            return StringWrap.wrap(
                "\"",
                if (value.length > 500) value.substring(0, 500) + "]...[" + value.substring(value.length - 500) else value,
                "\""
            )
        }

        // Picks the Caller that reads (isGetterSide) or writes the property. Local-property
        // signatures get EmptyCaller at once. Otherwise the mapped signature kind decides. A
        // Kotlin property with metadata tries its recorded accessor, then an inline-class getter,
        // then the backing field. A plain field goes to createFieldAccessor, and Java and
        // synthetic properties use their methods. Bound properties get callers that carry the
        // receiver from getDefaultValue.
        @JvmStatic
        fun createAccessor(property: CallableHolder, isGetterSide: Boolean): Caller {
            if (ClassDescriptors.localPropertySignature.matches(property.target().signature)) {
                return EmptyCaller.INSTANCE
            }

            val kind = TypeMappers.mapPropertySignature(property.target().descriptor())
            val caller: Caller
            when (kind) {
                is MethodProperty -> {
                    val nameResolver = kind.nameResolver
                    val signature = kind.proto
                    var accessor: Method? = null
                    // Bit 4 of bitField marks a recorded getter and bit 8 a recorded setter.
                    // Without the bit, no lookup happens and the fallbacks below run.
                    val methodSignature = if (isGetterSide) {
                        if ((signature.bitField and 4) == 4) signature.getter else null
                    } else {
                        if ((signature.bitField and 8) == 8) signature.setter else null
                    }

                    if (methodSignature != null) {
                        accessor = property.target().container.findMethodBySignature(
                            nameResolver.getString(methodSignature.nameIndex),
                            nameResolver.getString(methodSignature.descIndex)
                        )
                    }

                    if (accessor == null) {
                        // Only an internal underlying property of an inline class takes this path.
                        // A missing containing class or getter raises ReflectionError.
                        if (InlineClasses.isUnderlyingProperty(property.target().descriptor()) &&
                            property.target().descriptor().getVisibility() == Visibilities.INTERNAL
                        ) {
                            // Underlying property of an inline class is read through its getter
                            val inlineClass = ViewUtil.toJavaClass(property.target().descriptor().getContainingDeclaration())
                            val getter = if (inlineClass == null) null else ViewUtil.findUnderlyingGetter(inlineClass, property.target().descriptor())
                            if (getter == null) {
                                throw ReflectionError(
                                    "Underlying property of inline class " + property.target() + " should have a field"
                                )
                            }
                            caller = if (property.isBound()) {
                                BoundInlineGetter(getter, getDefaultValue(property))
                            } else {
                                InlineGetter(getter, listOf(getter.declaringClass))
                            }
                        } else {
                            // No accessor method, fall back to the backing field
                            val field = (property.target().fieldLazy as Lazy<*>).value as Field?
                                ?: throw ReflectionError(
                                    "No accessors or field is found for property " + property.target()
                                )
                            caller = createFieldAccessor(property, isGetterSide, field)
                        }
                    } else {
                        // A found accessor is classified by its modifiers. Instance methods become
                        // member callers, and static ones split on the JvmStatic annotation. Each
                        // case has a bound variant for properties with a receiver.
                        caller = if (!Modifier.isStatic(accessor.modifiers)) {
                            if (property.isBound()) {
                                BoundMemberCaller(accessor, getDefaultValue(property))
                            } else {
                                MemberCaller(accessor)
                            }
                        } else if (property.target().descriptor().getAnnotations().hasAnnotation(AnnotationNames.JVM_STATIC)) {
                            if (property.isBound()) {
                                StaticCaller(accessor, false, 4)
                            } else {
                                MemberCaller(accessor, true, 4, 1)
                            }
                        } else {
                            if (property.isBound()) {
                                BoundStaticCaller(accessor, getDefaultValue(property))
                            } else {
                                MemberCaller(accessor, false, 6, 2)
                            }
                        }
                    }
                }
                is FieldProperty -> {
                    caller = createFieldAccessor(property, isGetterSide, kind.field)
                }
                is JavaMethodProperty -> {
                    // The elvis binds only to the setter branch. The getter side never throws
                    // here, while a missing setter raises ReflectionError.
                    val accessor =
                        if (isGetterSide) kind.getterMethod else kind.setterMethod ?: throw ReflectionError(
                            "No source found for setter of Java method property: "
                                    + kind.getterMethod
                        )
                    caller = if (property.isBound()) {
                        BoundMemberCaller(accessor, getDefaultValue(property))
                    } else {
                        MemberCaller(accessor)
                    }
                }
                is SyntheticProperty -> {
                    // As above, only a missing setter signature throws, and a method not found in
                    // the container throws either way. This branch returns directly, so its caller
                    // does not pass through wrapValueClassCaller.
                    val accessorSignature =
                        if (isGetterSide) kind.getterSignature else kind.setterSignature ?: throw ReflectionError(
                            "No setter found for property " + property.target()
                        )
                    val methodSignature = accessorSignature.methodSignature
                    val method = property.target().container
                        .findMethodBySignature(methodSignature.name, methodSignature.desc)
                        ?: throw ReflectionError("No accessor found for property " + property.target())

                    Modifier.isStatic(method.modifiers)
                    return if (property.isBound()) {
                        BoundMemberCaller(method, getDefaultValue(property))
                    } else {
                        MemberCaller(method)
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // Every other branch ends here, handing the caller and the property's descriptor to
            // ViewUtil.wrapValueClassCaller. EmptyCaller and the synthetic branch return earlier.
            return ViewUtil.wrapValueClassCaller(caller, property.descriptor(), false)
        }

        // Computes z = x + y over five limbs and returns the carry out of the top limb, 0 or 1. z
        // may be the same array as x or y, because each limb is read before it is written. For
        // example, x all 0xffffffff and y = 1 leaves z zero and returns 1.
        @JvmStatic
        fun add(x: IntArray, y: IntArray, z: IntArray): Int {
            var c = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (c ushr 32)
            z[1] = c.toInt()
            c = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (c ushr 32)
            z[2] = c.toInt()
            c = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (c ushr 32)
            z[3] = c.toInt()
            c = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (c ushr 32)
            z[4] = c.toInt()
            return (c ushr 32).toInt()
        }

        // Computes z += x + y. With three addends per limb, the carry and the return value can be
        // 0, 1 or 2.
        @JvmStatic
        fun addTo(x: IntArray, y: IntArray, z: IntArray): Int {
            var c = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL) + (z[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (z[1].toLong() and 0xffffffffL) + (c ushr 32)
            z[1] = c.toInt()
            c = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (z[2].toLong() and 0xffffffffL) + (c ushr 32)
            z[2] = c.toInt()
            c = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (z[3].toLong() and 0xffffffffL) + (c ushr 32)
            z[3] = c.toInt()
            c = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (z[4].toLong() and 0xffffffffL) + (c ushr 32)
            z[4] = c.toInt()
            return (c ushr 32).toInt()
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        // Computes zz = x^2 into ten limbs using x^2 = 2 * (sum of x_i * x_j for i < j) + sum of
        // x_i^2. The squares are first stored halved, then the cross products are added. Each word
        // is then doubled by shifting left one bit and taking the top bit of the word below.
        @JvmStatic
        fun square(x: IntArray, zz: IntArray) {
            val x0 = x[0].toLong() and 0xffffffffL

            // Squares of the upper limbs, stored shifted right by one bit
            var j = 10
            // carry holds the low word of the previous, higher square. Only its lowest bit
            // survives the shl 31, and it becomes the top bit of the next lower word, so the
            // squares of x1..x4 in zz[2..9] are shifted right as one 256-bit value.
            var carry = 0
            var i = 4
            while (true) {
                val next = i - 1
                val xVal = x[i].toLong() and 0xffffffffL
                val p = xVal * xVal
                zz[j - 1] = (carry shl 31) or (p ushr 33).toInt()
                j -= 2
                zz[j] = (p ushr 1).toInt()
                carry = p.toInt()
                // The loop stops after x1, leaving x0's square to be merged with the cross
                // products below.
                if (next <= 0) {
                    break
                }
                i = next
            }

            // zz[0] is the low word of x0^2 and is not doubled. Bit 32 of x0^2 goes into bit 0 of
            // zz[1] because the halved value dropped it.
            val p0 = x0 * x0
            zz[0] = p0.toInt()
            val x1 = x[1].toLong() and 0xffffffffL
            val zz2 = zz[2].toLong() and 0xffffffffL
            val c1 = x1 * x0 + ((p0 ushr 33) or ((carry shl 31).toLong() and 0xffffffffL))
            val w1 = c1.toInt()
            zz[1] = ((p0 ushr 32).toInt() and 1) or (w1 shl 1)

            val x2 = x[2].toLong() and 0xffffffffL
            val zz3 = zz[3].toLong() and 0xffffffffL
            val zz4 = zz[4]
            val c2 = x2 * x0 + (zz2 + (c1 ushr 32))
            val w2 = c2.toInt()
            zz[2] = (w2 shl 1) or (w1 ushr 31)
            // Each mulAdd step passes its upper 32 bits (ushr 32) to the next step, and its lower
            // 32 bits become a word before doubling.
            val m1 = SdkHelpers.mulAdd(x2, x1, c2 ushr 32, zz3)
            val t4 = (zz4.toLong() and 0xffffffffL) + (m1 ushr 32)

            val x3 = x[3].toLong() and 0xffffffffL
            val t5 = (zz[5].toLong() and 0xffffffffL) + (t4 ushr 32)
            val t6 = (zz[6].toLong() and 0xffffffffL) + (t5 ushr 32)
            val c3 = x3 * x0 + (m1 and 0xffffffffL)
            val w3 = c3.toInt()
            zz[3] = (w2 ushr 31) or (w3 shl 1)
            val m2 = SdkHelpers.mulAdd(x3, x1, c3 ushr 32, t4 and 0xffffffffL)
            val m3 = SdkHelpers.mulAdd(x3, x2, m2 ushr 32, t5 and 0xffffffffL)
            val t6b = t6 + (m3 ushr 32)

            val x4 = x[4].toLong() and 0xffffffffL
            val t7 = (zz[7].toLong() and 0xffffffffL) + (t6b ushr 32)
            val t8 = (zz[8].toLong() and 0xffffffffL) + (t7 ushr 32)
            val c4 = x4 * x0 + (m2 and 0xffffffffL)
            val w4 = c4.toInt()
            zz[4] = (w3 ushr 31) or (w4 shl 1)
            val m4 = SdkHelpers.mulAdd(x4, x1, c4 ushr 32, m3 and 0xffffffffL)
            val m5 = SdkHelpers.mulAdd(x4, x2, m4 ushr 32, t6b and 0xffffffffL)
            val m6 = SdkHelpers.mulAdd(x4, x3, m5 ushr 32, t7 and 0xffffffffL)
            val t9 = t8 + (m6 ushr 32)

            val w5 = m4.toInt()
            zz[5] = (w5 shl 1) or (w4 ushr 31)
            val w6 = m5.toInt()
            zz[6] = (w5 ushr 31) or (w6 shl 1)
            val w7 = m6.toInt()
            zz[7] = (w6 ushr 31) or (w7 shl 1)
            val w8 = t9.toInt()
            zz[8] = (w7 ushr 31) or (w8 shl 1)
            // The top word adds the final carry, is doubled, and receives the top bit of the word
            // below. The square of any 160-bit value fits in these ten limbs.
            zz[9] = ((zz[9] + (t9 ushr 32).toInt()) shl 1) or (w8 ushr 31)
        }

        // Returns quietly only for the context-specific class 128. Any other class throws
        // IllegalStateException with a message built from the expected CONTEXT and the found
        // label, for example APPLICATION for 64.
        @JvmStatic
        fun checkContextTag(header: BerHeader) {
            val tagClass = header.tagClass
            if (tagClass != 128) {
                val found = when (tagClass) {
                    64 -> "APPLICATION"
                    128 -> "CONTEXT"
                    192 -> "PRIVATE"
                    else -> "UNIVERSAL"
                }
                throw IllegalStateException(
                    TextJoin.join4("Expected ", "CONTEXT", " tag but found ", found)
                )
            }
        }

        // Computes z = x - y. The signed shr turns a borrow into -1, which is added to the next
        // limb. The return value is 0, or -1 when y > x. For example, 0 - 1 sets every limb of z
        // to 0xffffffff (2^160 - 1) and returns -1.
        @JvmStatic
        fun subtract(x: IntArray, y: IntArray, z: IntArray): Int {
            var c = (x[0].toLong() and 0xffffffffL) - (y[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (x[1].toLong() and 0xffffffffL) - (y[1].toLong() and 0xffffffffL) + (c shr 32)
            z[1] = c.toInt()
            c = (x[2].toLong() and 0xffffffffL) - (y[2].toLong() and 0xffffffffL) + (c shr 32)
            z[2] = c.toInt()
            c = (x[3].toLong() and 0xffffffffL) - (y[3].toLong() and 0xffffffffL) + (c shr 32)
            z[3] = c.toInt()
            c = (x[4].toLong() and 0xffffffffL) - (y[4].toLong() and 0xffffffffL) + (c shr 32)
            z[4] = c.toInt()
            return (c shr 32).toInt()
        }

        // Adding Int.MIN_VALUE flips the sign bit, the same as XOR here, so signed comparison
        // gives unsigned order. For example, compareUnsigned(-1, 1) returns 1 because 0xffffffff
        // is the larger unsigned value.
        @JvmStatic
        fun compareUnsigned(x: Int, y: Int): Int {
            val a = x + Int.MIN_VALUE
            val b = y + Int.MIN_VALUE
            if (a < b) {
                return -1
            }
            if (a == b) {
                return 0
            }
            return 1
        }

        // Computes z -= x in place, with borrows carried as in subtract. The borrow out of the top
        // limb is dropped, so x > z wraps modulo 2^160.
        @JvmStatic
        fun subtractFrom(x: IntArray, z: IntArray) {
            var c = (z[0].toLong() and 0xffffffffL) - (x[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (z[1].toLong() and 0xffffffffL) - (x[1].toLong() and 0xffffffffL) + (c shr 32)
            z[1] = c.toInt()
            c = (z[2].toLong() and 0xffffffffL) - (x[2].toLong() and 0xffffffffL) + (c shr 32)
            z[2] = c.toInt()
            c = (z[3].toLong() and 0xffffffffL) - (x[3].toLong() and 0xffffffffL) + (c shr 32)
            z[3] = c.toInt()
            z[4] = ((z[4].toLong() and 0xffffffffL) - (0xffffffffL and x[4].toLong()) + (c shr 32)).toInt()
        }

        // Builds a field getter or setter. Static fields not accessed as instance fields split on
        // the JvmStatic annotation. Instance access uses the receiver from getDefaultValue for
        // bound properties. Every setter receives the isReferenceType flag.
        @JvmStatic
        fun createFieldAccessor(property: CallableHolder, isGetter: Boolean, field: Field): FieldCaller {
            val descriptor = property.target().descriptor()
            val container = descriptor.getContainingDeclaration()

            // A companion object field is used as an instance field unless the companion belongs
            // to an interface or annotation class and the property was not moved out of it.
            val useInstanceAccess = DescriptorChecks.isCompanionObject(container) && run {
                val outer = container.getContainingDeclaration()
                !DescriptorChecks.isKind(outer, ClassKind.INTERFACE) && !DescriptorChecks.isKind(outer, ClassKind.ANNOTATION_CLASS) ||
                        descriptor is DeserializedProperty && JvmProtoUtil.isMovedFromInterfaceCompanion(descriptor.proto)
            }

            // A static field without JvmStatic gets the same getter or setter whether or not the
            // property is bound.
            if (!useInstanceAccess && Modifier.isStatic(field.modifiers)) {
                if (property.target().descriptor().getAnnotations().hasAnnotation(AnnotationNames.JVM_STATIC)) {
                    if (isGetter) {
                        if (property.isBound()) {
                            return StaticFieldGetter(field, false)
                        }
                        return FieldGetter(field, true, 1)
                    }
                    if (property.isBound()) {
                        return BoundStaticFieldSetter(field, isReferenceType(property), false)
                    }
                    return FieldSetter(field, isReferenceType(property), true, 1)
                }
                if (isGetter) {
                    return FieldGetter(field, false, 2)
                }
                return FieldSetter(field, isReferenceType(property), false, 2)
            }

            return if (isGetter) {
                if (property.isBound()) {
                    BoundFieldGetter(field, getDefaultValue(property))
                } else {
                    FieldGetter(field, true, 0)
                }
            } else {
                if (property.isBound()) {
                    BoundFieldSetter(field, isReferenceType(property), getDefaultValue(property))
                } else {
                    FieldSetter(field, isReferenceType(property), true, 0)
                }
            }
        }

        // Writes limb i at byte offset (4 - i) * 4 of a 20-byte array, so limb 4 comes first, in
        // line with BigInteger's big-endian magnitude. Zero limbs are skipped because the array
        // starts zeroed. Signum 1 keeps the result non-negative even when the top limb's sign bit
        // is set.
        @JvmStatic
        fun toBigInteger(x: IntArray): BigInteger {
            val magnitude = ByteArray(4 * 5)

            for (i in 0 until 5) {
                val x_i = x[i]
                if (x_i != 0) {
                    ByteWriter.putInt(x_i, (4 - i) shl 2, magnitude)
                }
            }

            return BigInteger(1, magnitude)
        }

        // A field is a reference type unless its type is primitive
        @JvmStatic
        fun isReferenceType(property: CallableHolder): Boolean {
            return !TypeChecks.isPrimitiveType(property.target().descriptor().getType())
        }

        // Removes one WrappedDrawable layer only. A wrapper inside a wrapper comes back still
        // wrapped, and null or plain drawables come back unchanged.
        @JvmStatic
        fun unwrapDrawable(drawable: Drawable?): Drawable? {
            var drawable = drawable
            if (drawable is WrappedDrawable) {
                drawable = drawable.wrappedDrawable
            }
            return drawable
        }

        // Calls the suspending lambda directly with its receiver and a continuation wrapped around
        // completion. The restricted wrapper is used when completion's context is exactly
        // EmptyCoroutineContext (an identity check); otherwise the wrapper carries the context.
        // Whatever the lambda returns is passed straight back.
        @JvmStatic
        fun invokeSuspending(block: Function2<*, *, *>, receiver: Any?, completion: Continuation<Any?>): Any? {
            val context = completion.context
            val continuation: BaseContinuation = if (context === EmptyCoroutineContext) {
                RestrictedSimpleCoroutine(completion)
            } else {
                SimpleCoroutine(completion, context)
            }
            return (block as Function2<Any?, Any?, Any?>).invoke(receiver, continuation)
        }

        // Copies the five limbs of x into z[offset..offset+4]. z needs at least offset + 5 slots;
        // for example, offset 5 fills the upper half of a ten-limb buffer.
        @JvmStatic
        fun copyAt(offset: Int, x: IntArray, z: IntArray) {
            z[offset] = x[0]
            z[offset + 1] = x[1]
            z[offset + 2] = x[2]
            z[offset + 3] = x[3]
            z[offset + 4] = x[4]
        }

        // A block that is itself a BaseContinuation builds its own continuation via create. Other
        // blocks are wrapped, with the same EmptyCoroutineContext identity test as
        // invokeSuspending choosing the restricted wrapper.
        @JvmStatic
        fun createCoroutine(
            receiver: Continuation<Any?>,
            completion: Continuation<Any?>,
            block: Function2<*, *, *>
        ): Continuation<Any?> {
            if (block is BaseContinuation) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            if (context === EmptyCoroutineContext) {
                return RestrictedFunctionCoroutine(completion, receiver, block)
            }
            return FunctionCoroutine(completion, context, block, receiver)
        }

        // Equal only when all five limbs match; the scan runs from the top limb and stops at the
        // first difference.
        @JvmStatic
        fun limbsEqual(x: IntArray, y: IntArray): Boolean {
            for (i in 4 downTo 0) {
                if (x[i] != y[i]) {
                    return false
                }
            }
            return true
        }

        // Rejects negative values and anything wider than 160 bits (5 shl 5) with
        // IllegalArgumentException. BigInteger.toInt keeps the low 32 bits, so shifting by 32 each
        // round fills limbs least significant first. For example, 2^32 + 5 gives [5, 1, 0, 0, 0].
        @JvmStatic
        fun toLimbs(i: BigInteger): IntArray {
            if (i.signum() < 0 || i.bitLength() > 5 shl 5) {
                throw IllegalArgumentException();
            }

            var ii = i
            val z = IntArray(5)
            for (j in 0 until 5) {
                z[j] = ii.toInt()
                ii = ii shr 32
            }
            return z
        }

        // Reads fragment.viewLifecycleOwner, which Android provides only while the fragment's view
        // exists, so call this between view creation and destruction. The fragment is passed
        // twice, and its scope comes from FragmentScopes.scopeOf.
        @JvmStatic
        fun createComponent(
            factory: ComponentFactory,
            fragment: Fragment,
            checkoutConfiguration: CheckoutConfiguration,
            callback: ComponentCallback,
            key: String?
        ): Component {
            val viewLifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
            return factory.create(
                fragment, fragment, viewLifecycleOwner, FragmentScopes.scopeOf(fragment),
                checkoutConfiguration, callback, key
            )
        }

        // Picks the curve from type. A single sample always gives a ConstantCurve at that sample,
        // type 0 gives a SplineCurve, type 2 a ConstantCurve, and any other type a LinearCurve.
        // The linear and constant paths read values[0], so values must not be empty for them; the
        // constant path also reads times[0].
        @JvmStatic
        fun createCurveFit(type: Int, times: DoubleArray, values: Array<DoubleArray>): CoreHelpers {
            var curveType = type
            if (times.size == 1) {
                curveType = 2
            }
            if (curveType != 0) {
                if (curveType != 2) {
                    val linear = LinearCurve()
                    // The cache gets one slot per entry in the first row of values.
                    val dimensions = values[0].size
                    linear.cache = DoubleArray(dimensions)
                    linear.times = times
                    linear.values = values
                    if (dimensions > 2) {
                        var previous = 0.0
                        var index = 0
                        while (index < times.size) {
                            val current = values[index][0]
                            if (index > 0) {
                                Math.hypot(current - previous, current - previous)
                            }
                            index++
                            previous = current
                        }
                    }
                    return linear
                }
                val startTime = times[0]
                val startValues = values[0]
                val constant = ConstantCurve()
                constant.time = startTime
                constant.values = startValues
                return constant
            }
            return SplineCurve(times, values)
        }

        // Returns 1 for odd values and 0 for even ones, reading only bit 0 of the least
        // significant limb.
        @JvmStatic
        fun lowestBit(x: IntArray): Int {
            return x[0] and 1
        }

        // Supplies the receiver that bound callers carry: the target's raw bound receiver, passed
        // through ViewUtil.coerceBoundReceiver with its descriptor.
        @JvmStatic
        fun getDefaultValue(property: CallableHolder): Any? {
            val target = property.target()
            return ViewUtil.coerceBoundReceiver(target.rawBoundReceiver, target.descriptor())
        }
    }
}
