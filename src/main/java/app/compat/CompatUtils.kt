/*
 * A grab bag of static helpers on a companion object, covering card security code checks,
 * input-method extras, enum resolution, drawable lookup, touch pointer coordinates, reflection and
 * class conversions, digest construction and parcel reading. The helpers keep no mutable state, so
 * they can be called in any order. The only dependency between them is that createDigestFromParams
 * pulls the id and OID from its params and hands them to createDigest. Java callers reach each one
 * as a static method through @JvmStatic.
 */
package app.compat

import identifiers.ResultCallback
import oids.DigestOids
import crypto.Digest
import drawables.ViewManagerContext
import digests.Sha1Digest
import digests.Sha2Digest
import app.billing.CharArrayBuffer
import viewtag.ListenerHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import validation.TimedArrayItemCollector
import validation.InvalidSecurityCode
import validation.ValidSecurityCode
import network.util.ApiHelper
import enums.EnumEntriesList
import spec.DigestParams
import card.CardBrand
import card.CardBrandType
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KClass

abstract class CompatUtils() {

    abstract fun getLongValue(): Long

    companion object {

        @JvmStatic
        fun createSecurityCodeValidator(securityCode: String, cardBrand: CardBrand?): TimedArrayItemCollector {
            val strippedSecurityCode = ApiHelper.stripChars(securityCode)

            // check for invalid characters (non-digits)
            if (!strippedSecurityCode.all { it.isDigit() })
                return InvalidSecurityCode()

            // check for 4 digits in case of American Express
            if (cardBrand == CardBrand(CardBrandType.AMERICAN_EXPRESS)) {
                if (strippedSecurityCode.length == 4) {
                    return ValidSecurityCode()
                }
            } else {
                // check for 3 digits for other card brands
                if (strippedSecurityCode.length == 3)
                    return ValidSecurityCode()
            }

            // invalid security code
            return InvalidSecurityCode()
        }

        @JvmStatic
        fun setSurroundingText(info: EditorInfo, text: CharSequence?, selStart: Int, selEnd: Int) {
            // The bundle is created when absent so that the put calls below always have a target.
            if (info.extras == null) {
                info.extras = Bundle()
            }
            // The text is stored as a fresh SpannableStringBuilder copy, or as null when text is
            // null, under the keys the androidx EditorInfoCompat reader looks for.
            info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                    text?.let { android.text.SpannableStringBuilder(it) })
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd)
        }

        @JvmStatic
        fun resolveEnumValue(
                declaredSet: Set<Enum<*>?>,
                enum0: Enum<*>?,
                enum1: Enum<*>?,
                auto: Enum<*>?,
                isBidi: Boolean): Any? {
            // With isBidi, enum0 wins over enum1 when both are declared. An explicit auto then
            // overrides it, except that resolving to enum0 while auto is enum1 yields null.
            if (isBidi) {
                val resolved = when {
                    declaredSet.contains(enum0) -> enum0
                    declaredSet.contains(enum1) -> enum1
                    else -> null
                }

                return if (resolved == enum0 && auto == enum1) null else (auto ?: resolved)
            }

            // Without isBidi, auto is merged into the declared set and a value comes back only if
            // exactly one distinct entry remains. For example, {A} with auto null gives A, with
            // auto A gives A, and with auto B gives null.
            return (auto?.let { (declaredSet + it).toSet() } ?: declaredSet).singleOrNull()
        }

        @JvmStatic
        fun getDrawableByName(context: Context, name: String?): Drawable? {
            name ?: return null

            var drawableResourceId: Int

            // First try to retrieve it from project drawables
            drawableResourceId = context.resources.getIdentifier(name, "drawable", context.packageName)
            if (drawableResourceId > 0) {
                return ViewManagerContext.getDrawable(context, drawableResourceId)
            }

            // If requested drawable does not exist in project drawables,
            // try to retrieve it from android resources
            drawableResourceId = context.resources.getIdentifier(name, "drawable", "android")
            if (drawableResourceId > 0) {
                return ViewManagerContext.getDrawable(context, drawableResourceId)
            }

            // Resource could not be found
            Log.w("SystemDrawable", "[RNScreens] Unable to resolve drawable resource with the name $name")
            return null
        }

        @JvmStatic
        fun getPointerY(event: android.view.MotionEvent, averageTouchPoints: Boolean): Float {
            // During ACTION_POINTER_UP, the pointer that is lifting still appears in the event, so
            // its index is excluded from the calculation.
            val skipIndex = if (event.actionMasked == android.view.MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1

            if (averageTouchPoints) {
                var sumY = 0f
                var count = 0
                for (i in 0 until event.pointerCount) {
                    if (i == skipIndex) continue
                    sumY += event.getY(i)
                    count++
                }
                // For example, with three pointers at y=10, 20 and 60 and the pointer at index 2
                // lifting, the result is (10+20)/2 = 15.
                return sumY / count
            } else {
                val lastIndex = event.pointerCount - 1
                // When the last pointer is the one lifting, the one before it is used instead.
                val pointerIndex = if (lastIndex == skipIndex) event.pointerCount - 2 else lastIndex
                return event.getY(pointerIndex)
            }
        }

        @JvmStatic
        fun getPointerX(event: android.view.MotionEvent, averageTouchPoints: Boolean): Float {
            // This mirrors getPointerY on the x axis, including the same exclusion of the lifting
            // pointer.
            val skipIndex = if (event.actionMasked == android.view.MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1

            if (averageTouchPoints) {
                var sumX = 0f
                var count = 0
                for (i in 0 until event.pointerCount) {
                    if (i == skipIndex) continue
                    sumX += event.getX(i)
                    count++
                }
                return sumX / count
            } else {
                val lastIndex = event.pointerCount - 1
                // As in getPointerY, the second-to-last pointer stands in when the last one is
                // leaving.
                val pointerIndex = if (lastIndex == skipIndex) event.pointerCount - 2 else lastIndex
                return event.getX(pointerIndex)
            }
        }

        const val FLAG_MASK: Int = 0x3F

        @JvmStatic
        fun KClass<*>.toJavaClass(): Class<*> {
            return this.java
        }

        @JvmStatic
        fun createDigestFromParams(params: DigestParams): Digest {
            val oid = params.oid
            val digestId = params.digestId
            return createDigest(digestId, oid)
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class,
                InvocationTargetException::class)
        fun loadSupportLibFactory(): InvocationHandler? {
            val supportLibJar = WebView.getWebViewClassLoader()
            // Passing false loads the class from the WebView provider's class loader without
            // running its static initializers.
            val clazz = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, supportLibJar)
            val method = clazz.getDeclaredMethod("createWebViewProviderFactory")

            // The factory method is static, hence the null receiver. Any reflection failure
            // propagates to the caller, as declared by @Throws.
            return method.invoke(null) as InvocationHandler?
        }

        @JvmStatic
        fun verifyViewTags(view: View) {
            // the view itself, followed by all of its descendants in depth-first order
            val views = sequence<View> {
                // This is an explicit stack rather than recursion. Children are pushed last to
                // first so that they pop in index order, which gives a pre-order walk.
                val pending = ArrayDeque<View>()
                pending.addLast(view)
                while (pending.isNotEmpty()) {
                    val current = pending.removeLast()
                    yield(current)
                    if (current is ViewGroup) {
                        for (index in current.childCount - 1 downTo 0) {
                            pending.addLast(current.getChildAt(index))
                        }
                    }
                }
            }
            for (child in views) {
                var holder = child.getTag(2131231306) as ListenerHolder?
                if (holder == null) {
                    // A view without a holder gets an empty one attached under the same tag key,
                    // so later reads of that tag find a ListenerHolder.
                    holder = ListenerHolder()
                    child.setTag(2131231306, holder)
                }
                val listeners = holder.listeners
                val lastIndex = listeners.lastIndex
                if (-1 < lastIndex) {
                    // no listener type is left that a stored entry could be cast to
                    listeners[lastIndex]!!.javaClass
                    throw ClassCastException()
                }
            }
        }

        @JvmStatic
        fun readNullableParcelable(reader: Parcel, cls: Parcelable.Creator<*>): Any? {
            // The leading int is a presence marker written by the matching writer. A nonzero value
            // means the Creator reads the object that follows, and zero means nothing follows and
            // null is returned.
            return if (reader.readInt() != 0) {
                cls.createFromParcel(reader)
            } else {
                null
            }
        }

        @JvmStatic
        fun containsLetter(str: String): Boolean {
            // Any character outside ASCII counts as a match even if it is not a letter. For
            // example, "12€" returns true and "12-3" returns false.
            return str.any { it.code >=  128 || it.isLetter() }
        }

        @JvmStatic
        fun createDigest(outputSize: Int, digestOid: ResultCallback): Digest {
            // Only the SHA-1 and SHA-256 OIDs are accepted; any other OID throws
            // IllegalArgumentException.
            val underlyingDigest = when {
                digestOid.matches(DigestOids.SHA1) -> Sha1Digest()
                digestOid.matches(DigestOids.SHA256) -> Sha2Digest(256)
                else -> throw IllegalArgumentException("unrecognized digest OID: $digestOid")
            }

            // A bare SHA-1 digest is returned only when its native size already equals outputSize.
            // SHA-256, and SHA-1 with any other size, is wrapped in a CharArrayBuffer built from
            // outputSize and the underlying digest.
            return if (!DigestOids.SHA256.matches(digestOid) && underlyingDigest.digestSize == outputSize) {
                underlyingDigest
            } else {
                CharArrayBuffer(outputSize, 14, underlyingDigest)
            }
        }

        @JvmStatic
        fun enumEntries(entries: Array<Enum<*>>) = EnumEntriesList(entries)

        @JvmStatic
        fun classToKClass(cls: Class<*>): KClass<*> {
            return cls.kotlin
        }

        @JvmStatic
        fun Annotation.annotationToKClass() = this.annotationClass

        @JvmStatic
        fun KClass<*>.kClassToPrimitive(): Class<*>? {
            val c = this.java
            // Primitive classes are returned as they are. Wrapper classes are matched by fully
            // qualified name to their primitive TYPE, and anything else yields null, so
            // String::class gives null.
            if (c.isPrimitive()) return c
            return when (c.getName()) {
                "java.lang.Integer" -> Integer.TYPE
                "java.lang.Float" -> java.lang.Float.TYPE
                "java.lang.Short" -> java.lang.Short.TYPE
                "java.lang.Character" -> Character.TYPE
                "java.lang.Boolean" -> java.lang.Boolean.TYPE
                "java.lang.Byte" -> java.lang.Byte.TYPE
                "java.lang.Long" -> java.lang.Long.TYPE
                "java.lang.Void" -> java.lang.Void.TYPE
                "java.lang.Double" -> java.lang.Double.TYPE
                else -> null
            }
        }

        @JvmStatic
        fun hasFlag(flags: Int, flag: Int): Boolean {
            // A zero flag is always reported as absent, even though 0 and any value is 0 anyway.
            // For example, hasFlag(0b101, 0b100) is true and hasFlag(0b101, 0b010) is false.
            return flag != 0 && (flags and flag) != 0
        }

        @JvmStatic
        fun KClass<*>.kClassToPrimitiveWrapper(): Class<*> {
            val c = this.java
            // This is the inverse of kClassToPrimitive, mapping a primitive to its boxed class.
            // Non-primitive classes, and any primitive name not listed, come back unchanged, and
            // void maps to Void.
            return if (!c.isPrimitive()) c else when (c.name) {
                "int" -> Int::class.javaObjectType
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "void" -> Void::class.java
                else -> c
            }
        }

    }
}
