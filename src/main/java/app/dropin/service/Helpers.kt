/*
 * Top-level helpers used by the drop-in code. They cover address lengths and IPv4 text, scope
 * flattening, serializer lookup for polymorphic values, seed generator setup, right-to-left and
 * dark-mode checks, lifecycle-bound image and logo loading, background-repeat parsing, and
 * overflow-checked unsigned parsing. The two image loaders share one SizeLimiter held in a
 * top-level variable, which is created by whichever of them runs first. The RTL checks read the
 * Android configuration and React Native's I18nUtil shared preferences. The remaining functions
 * work only on their arguments and receivers.
 */
package app.dropin.service

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.adyen.checkout.core.Environment
import com.adyen.checkout.ui.core.internal.ui.LogoSize
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UIManager
import com.facebook.react.uimanager.common.UIManagerType
import com.google.android.gms.internal.play_billing.p1
import encoding.DecodingContext
import encoding.EncodingContext
import hashsig.OtsParameters
import hashsig.SeedGenerator
import hashsig.TreeParameters
import imaging.SizeLimiter
import java.util.Locale
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import lists.CompactList
import polymorphism.throwUnknownSubtype
import radix.checkRadix
import scopes.ChainedScope
import scopes.EmptyScope
import scopes.Scope
import serial.SerialStrategy
import serial.SubclassSerializer
import style.RepeatKeyword

/**
 * Set on the first call to loadImage or loadLogo, using that view's context; later calls reuse it
 * whatever context they come from.
 */
var imageLoader: SizeLimiter? = null

// Address length in bytes for the given address family.
fun addressLength(family: Int): Int {
    // Only family codes 1 and 2 are accepted, giving 4 and 16 bytes; any other code throws
    // IllegalArgumentException.
    return when (family) {
        1 -> 4
        2 -> 16
        else -> throw IllegalArgumentException("unknown address family")
    }
}

fun View.isPressed() = isPressed

/**
 * Flattens the scopes one level. EmptyScope entries are dropped and each ChainedScope adds its
 * members directly. For example, [EmptyScope, A, Chain(B, C)] gives the parts A, B, C and returns
 * a new ChainedScope named debugName. A lone A is returned as it is, and no parts give EmptyScope.
 */
fun combineStates(debugName: String, stateFlows: Iterable<Scope>): Scope {
    val parts = CompactList<Scope>()
    for (flow in stateFlows) {
        when {
            // An identity check, so only the EmptyScope object itself is skipped.
            flow === EmptyScope -> {}
            flow is ChainedScope -> parts.addAll(flow.scopes)
            else -> parts.add(flow)
        }
    }
    return when (parts.size) {
        0 -> EmptyScope
        1 -> parts[0]
        else -> ChainedScope(debugName, parts.toTypedArray())
    }
}

/**
 * Returns true when the preference has never been written.
 */
fun Context.shouldFlipStyles(): Boolean {
    return this.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", 0)
            .getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true)
}

@Suppress("UNCHECKED_CAST")
fun SubclassSerializer.findSerializerByName(paramHolder: DecodingContext, className: String): SerialStrategy {
    var candidate: SerialStrategy? = null

    candidate = serializers[className] as SerialStrategy?

    if (candidate == null) {
        val module = paramHolder.module()
        val serializersOfModuleBaseClass =
            (module.quaternary as Map<*, *>)[baseClass] as Map<String, SerialStrategy>?
        candidate = serializersOfModuleBaseClass?.get(className)
        if (candidate == null) {
            // The safe cast makes a fallback stored under a different function type count as
            // absent instead of throwing ClassCastException.
            candidate = ((module.extra as Map<*, *>)[baseClass] as? (String) -> SerialStrategy?)?.invoke(
                className
            )
        }
    }

    return candidate ?: throwUnknownSubtype(baseClass, className)
}

@Suppress("UNCHECKED_CAST")
fun SubclassSerializer.findSerializerForValue(paramHolder: EncodingContext, value: Any): SerialStrategy {

    var candidate: SerialStrategy? = null

    candidate = byKClass1[value::class] as SerialStrategy?
    if (candidate == null) {
        val module = paramHolder.module()
        if (baseClass.isInstance(value)) {
            val serializersVarietyClass =
                (module.secondary as Map<*, *>)[baseClass] as Map<KClass<*>, SerialStrategy>?
            candidate = serializersVarietyClass?.get(value::class)
            if (candidate == null) {
                candidate =
                    ((module.tertiary as Map<*, *>)[baseClass] as? (Any) -> SerialStrategy?)?.invoke(
                        value
                    )
            }
        }
    }

    val valueClass = value::class
    // simpleName is null for anonymous classes, so the class's toString text is used in the
    // message instead.
    return candidate ?: throwUnknownSubtype(baseClass, valueClass.simpleName ?: valueClass.toString())
}

fun TreeParameters.createSeedGenerator(keySource: OtsParameters, hash: Int, previousHash: ByteArray, rootSeed: ByteArray?): SeedGenerator {
    // A null seed or one shorter than rootKeySize bytes throws IllegalArgumentException with this
    // message.
    require(rootSeed != null && rootSeed.size >= rootKeySize)
        { "root seed is less than $rootKeySize" }

    // The count passed is 2 to the power of trees; for example, trees = 3 gives 8.
    val rootGenerator = SeedGenerator(this, keySource, hash, previousHash, 1 shl trees, rootSeed)
    return rootGenerator
}

/**
 * Throws IllegalStateException with the RNScreens message when the call made with
 * UIManagerType.FABRIC returns null.
 */
fun com.facebook.react.uimanager.W_2.requireUIManager(): UIManager =
    com.facebook.react.uimanager.e0_2.g(
        this,
        UIManagerType.FABRIC,
        true
    ) ?: error("[RNScreens] UIManager must not be null")


internal val Context.isDarkMode: Boolean
    get() = when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }

fun Context.isRtlLayout(): Boolean {
    val applicationInfo = this.applicationInfo
    // The manifest flag is checked first, so neither the preferences nor the test property can
    // turn RTL on for an app that lacks RTL support.
    if ((applicationInfo.flags and ApplicationInfo.FLAG_SUPPORTS_RTL) == 0) {
        return false // RTL layout is disabled for the app in Manifest.
    }

    // There are 3 cases below in order of priority.
    val i18nUtilPrefs =
        this.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE)

    // Case 1: Is RTL forced in the preferences?
    if (i18nUtilPrefs.getBoolean("RCTI18nUtil_forceRTL", false)) {
        return true
    }

    // Case 2: Is RTL forced for testing?
    if (System.getProperty("FORCE_RTL_FOR_TESTING", "false").equals("true", ignoreCase = true)) {
        return true
    }

    // Case 3: is RTL allowed? If so, the layout is RTL only if the locale is RTL.
    if (!i18nUtilPrefs.getBoolean("RCTI18nUtil_allowRTL", true)) {
        // RTL layout is disabled for the app
        return false
    }
    // Direction is taken from the default locale.
    val isLocaleRTL =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
    return isLocaleRTL
}

internal fun ImageView.loadImage(url: String) {
    val context = this.context
    // The loader is created once; its context comes from the first view that loads an image.
    if (imageLoader == null) {
        imageLoader = SizeLimiter(context, 17)
    }
    // Same drawable is used as placeholder and as error image
    loadImageWithLifecycle(
        url, imageLoader!!, 2131165391, 2131165391
    )
}

@Suppress("CyclomaticComplexMethod")
internal fun ImageView.loadLogo(
    environment: Environment,
    txVariant: String,
    txSubVariant: String = "",
    size: LogoSize = LogoSize.SMALL,
    @DrawableRes placeholderResId: Int = 2131165391,
    @DrawableRes errorResId: Int = 2131165391,
) {
    val context = this.context
    if (imageLoader == null) {
        imageLoader = SizeLimiter(context, 17)
    }
    val density = resources.displayMetrics.densityDpi
    // The branches pick the smallest density bucket that holds the screen's dpi. For example, 400
    // dpi is above XHIGH (320) and at most XXHIGH (480), so it gives -xxhdpi; 160 dpi gives no
    // suffix; anything above 480 gives -xxxhdpi.
    val dpiSuffix = when {
        density <= DisplayMetrics.DENSITY_LOW -> "-ldpi"
        density <= DisplayMetrics.DENSITY_MEDIUM -> ""
        density <= DisplayMetrics.DENSITY_HIGH -> "-hdpi"
        density <= DisplayMetrics.DENSITY_XHIGH -> "-xhdpi"
        density <= DisplayMetrics.DENSITY_XXHIGH -> "-xxhdpi"
        else -> "-xxxhdpi"
    }
    val subVariant = if (txSubVariant.isNotEmpty()) "/$txSubVariant" else ""
    // The path is appended to environment.a's string with no separator. For example, txVariant
    // "visa" with txSubVariant "electron" at 400 dpi ends in
    // images/logos/<size>/visa/electron-xxhdpi.png, where size is written with its toString.
    val url = environment.a.toString() + "images/logos/$size/$txVariant$subVariant$dpiSuffix.png"
    loadImageWithLifecycle(
        url, imageLoader!!, placeholderResId, errorResId
    )
}

/**
 * Loads the image using a given context (ideally Activity's context), and loads
 * the image into this ImageView. When Activity is being destroyed, the
 * request is cancelled.
 */
internal fun ImageView.loadImageWithLifecycle(
    url: String,
    imageLoader: SizeLimiter,
    @DrawableRes placeholderResId: Int,
    @DrawableRes errorResId: Int,
) {
    // The placeholder is set only when the view is empty, so an image already shown is not
    // replaced by it.
    if (this.drawable == null)
        setImageResource(placeholderResId)
    val contextLifecycle = this.context.lifecycleOwner()
    // When no LifecycleOwner is found by unwrapping ContextWrappers, nothing is launched and the
    // view keeps whatever it showed. Otherwise the load runs in that owner's lifecycleScope.
    contextLifecycle?.lifecycleScope?.launch {
        imageLoader.load(url, this@loadImageWithLifecycle, errorResId)
    }
}

/**
 * Retrieve a lifecycle owner from Context for extending the Image cancellation
 * process.
 */
private tailrec fun Context?.lifecycleOwner(): LifecycleOwner? = when (this) {
    is LifecycleOwner -> this
    is ContextWrapper -> baseContext.lifecycleOwner()
    else -> null
}

fun ReadableMap.parseBackgroundRepeat(key: String): RepeatKeyword? {
    // Returns null for a missing key, a value that is not a string, or an unknown keyword.
    // Matching is case-sensitive, so "Repeat" also gives null.
    if (!this.hasKey(key) || this.getType(key) != ReadableType.String) {
        return null
    }

    val value = this.getString(key) ?: return null
    return when (value) {
        "no-repeat" -> RepeatKeyword.NoRepeat
        "repeat" -> RepeatKeyword.Repeat
        "round" -> RepeatKeyword.Round
        "space" -> RepeatKeyword.Space
        else -> null
    }
}


fun formatIpAddress(ip: ByteArray): String {
    // Reads exactly the first four bytes, and fewer throws ArrayIndexOutOfBoundsException. Masking
    // with 255 makes signed bytes 0 to 255, so the byte -64 prints as 192.
    return "${ip[0].toInt() and 255}.${ip[1].toInt() and 255}." +
            "${ip[2].toInt() and 255}.${ip[3].toInt() and 255}"
}

/**
 * Accepts an optional leading '+' followed by digits valid in radix. An empty string, a lone '+',
 * a leading '-' and any other character below '0' all give null. Any non-digit also gives null, as
 * does overflow, which never wraps.
 */
fun String.parseUInt(radix: Int): UInt? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    val start: Int

    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    // UInt.MAX_VALUE / 36, enough for any radix
    val limitForMaxRadix = 119304647u
    // The loose bound fits every radix up to 36. When result first exceeds it, the exact bound for
    // this radix replaces it, and exceeding the exact bound returns null.
    var limitBeforeMul = limitForMaxRadix
    val uradix = radix.toUInt()

    var result = 0u
    for (index in start until length) {
        val digit = Character.digit(get(index).code, radix)
        if (digit < 0) return null
        if (result > limitBeforeMul) {
            // The exact bound is already in use at this point, so exceeding it means that
            // multiplying would overflow.
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = UInt.MAX_VALUE / uradix
            if (result > limitBeforeMul) return null
        }
        result *= uradix
        val beforeAdding = result
        result += digit.toUInt()
        // An overflowing addition wraps around to a smaller value. For example, in radix 10,
        // "4294967295" parses, but "4294967296" reaches 4294967290, and adding 6 wraps below that,
        // giving null.
        if (result < beforeAdding) return null
    }
    return result
}

/**
 * The same algorithm as parseUInt, fixed to radix 10 and producing a ULong.
 */
fun String.parseULong(): ULong? {
    checkRadix(10)

    val length = length
    if (length == 0) return null

    val start: Int

    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    val radix = 10uL
    // ULong.MAX_VALUE / 36, enough for any radix
    val limitForMaxRadix = 512409557603043100uL
    // For example, "18446744073709551616" passes the exact bound of 1844674407370955161 at the
    // last digit, but adding 6 to 18446744073709551610 wraps, giving null.
    var limitBeforeMul = limitForMaxRadix

    var result = 0uL
    for (index in start until length) {
        val digit = Character.digit(this[index].code, 10)
        if (digit < 0) return null
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = ULong.MAX_VALUE / radix
            if (result > limitBeforeMul) return null
        }
        result *= radix
        val beforeAdding = result
        result += digit.toUInt()
        if (result < beforeAdding) return null
    }
    return result
}

fun Parcel.writeNullableParcelable(parcelable: Parcelable?) {
    // Writes an int marker, 0 for null or 1 followed by the object's own data with flags 0, so a
    // reader must read the marker before reading any object data.
    if (parcelable == null) {
        writeInt(0)
        return
    }

    writeInt(1)
    parcelable.writeToParcel(this, 0)
}

internal inline fun requireNonNullValue(key: String, value: p1?) {
    // The message includes the key and reads "null value in entry: <key>=null".
    if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
    }
}
