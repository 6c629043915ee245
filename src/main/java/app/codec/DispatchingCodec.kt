/*
 * Selects behaviour by the integer type given at construction: readValue, getCallbackName,
 * getEventName, toJson and fromJson switch on it to read a setting, pick a name, or convert one of
 * several checkout model classes to and from JSONObject, while selectModule, getLogger and
 * createKeyFactory ignore it. The companion holds static helpers that build ByteString values from
 * UTF-8 text, base64 or hex, or from a whole byte array, plus a factory that reads a style
 * resource and returns an instance of type 15. Callers must pair each type with the matching model
 * class, since toJson casts its argument unchecked. In every switch, each type not listed falls to
 * the last branch.
 */
package app.codec

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import app.analytics2.EngineFactory
import bytes.Base64Alphabet
import bytes.ByteChecks
import bytes.ByteString
import checks.Preconditions
import com.adyen.checkout.card.internal.data.model.BinLookupResponse
import com.adyen.checkout.card.internal.data.model.Brand
import com.adyen.checkout.components.core.Installments
import com.adyen.checkout.components.core.OrderResponse
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.paymentmethod.ConvenienceStoresJPPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.PayByBankPaymentMethod
import com.adyen.checkout.googlepay.BillingAddressParameters
import com.adyen.checkout.sessions.core.internal.data.model.SessionDetailsResponse
import com.google.android.gms.internal.measurement.C4_2
import com.google.android.gms.internal.measurement.E4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.o3
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r4
import com.google.android.gms.internal.measurement.t4_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.w3_2
import errors.JsonSerializationException
import events.NamedEvent
import hex.HexCodec
import json.JsonFields
import logging.Logger2
import model.ModelObject
import model.ModelSerializer
import modules.SelectionResult
import modules.VersionPolicy
import modules.VersionSource
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.ILoggerFactory
import res.Styleables
import serialization.JsonSerializers
import shape.ShapeModel
import silentlog.SilentLogger
import text.Charsets
import util.collect.ByteArrays
import values.ValueSource
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider

/**
 * The type is set once at construction and is the only instance state; the same number selects a
 * branch in each switching method, so one value must mean the same model or setting in all of
 * them.
 */
class DispatchingCodec(@JvmField val type: Int) : ModelSerializer, ValueSource, NamedEvent, VersionPolicy, ILoggerFactory, EngineFactory {

    /**
     * Each branch first calls get() on a holder and then returns the result of a() cast to that
     * branch's type. Types 25 and 24 narrow a Long to Int, 23 returns the Long, and the rest
     * return a Boolean. Any unlisted type, 0 included, takes the last branch, and a result of
     * another runtime type makes the cast throw ClassCastException.
     */
    override fun readValue(): Any? {
        return when (type) {
            25 -> {
                c3_2.b.get()
                (e3_2.n.a() as Long).toInt()
            }
            24 -> {
                c3_2.b.get()
                (e3_2.r.a() as Long).toInt()
            }
            23 -> {
                c3_2.b.get()
                e3_2.h.a() as Long
            }
            21 -> {
                u3_2.b.get()
                w3_2.a.a() as Boolean
            }
            22 -> {
                o3.b.get()
                q3_2.a.a() as Boolean
            }
            26 -> {
                c3_2.b.get()
                e3_2.c.a() as Boolean
            }
            27 -> {
                C4_2.b.get()
                E4_2.b.a() as Boolean
            }
            else -> {
                r4.b.get()
                t4_2.i.a() as Boolean
            }
        }
    }

    /**
     * Returns the same shared logger for every name, so the name argument has no effect on the
     * result.
     */
    override fun getLogger(name: String): Logger2 {
        return SilentLogger.INSTANCE
    }


    /**
     * Asks for the local version first, then the remote one, passing true as the third argument
     * only when the local version is 0. The selection is 0 when both are 0, -1 when local is at
     * least remote, and 1 otherwise. For example, local 3 and remote 5 give 1, local 5 and remote
     * 5 give -1, and local 0 and remote 2 give 1.
     */
    override fun selectModule(context: Context, moduleId: String?, versions: VersionSource): SelectionResult {
        val result = SelectionResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        if (result.localVersion != 0) {
            result.remoteVersion = versions.getRemoteVersion(context, moduleId, false)
        } else {
            result.remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        }
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0
        } else if (result.localVersion >= result.remoteVersion) {
            result.selection = -1
        } else {
            result.selection = 1
        }
        return result
    }


    /**
     * Type 2 gets the dismiss name and every other type the disappear name; getEventName below
     * splits on the same value, so the callback and event names stay paired.
     */
    override fun getCallbackName(): String {
        return when (type) {
            2 -> "onNativeDismiss"
            else -> "onWillDisappear"
        }
    }


    override fun getEventName(): String {
        return when (type) {
            2 -> "topNativeDismiss"
            else -> "topWillDisappear"
        }
    }


    /**
     * Casts the argument to the model class for the type and copies its fields into a new
     * JSONObject with putOpt, which leaves a key out when its value is null. A JSONException is
     * rethrown wrapped with that model class. A model of the wrong class throws ClassCastException
     * before any JSON is built.
     */
    override fun toJson(modelObject: ModelObject): JSONObject {
        when (type) {
            1 -> {
                val `object`: SessionDetailsResponse = modelObject as SessionDetailsResponse
                return JSONObject().apply {
                    try {
                        putOpt("sessionData", `object`.getSessionData())
                        putOpt("status", `object`.getStatus())
                        putOpt("resultCode", `object`.getResultCode())
                        // The nested action and order go through their own serializers, so they
                        // are written as JSON objects rather than as model instances.
                        putOpt(
                            "action",
                            JsonSerializers.serialize<Action?>(`object`.getAction(), Action.SERIALIZER)
                        )
                        putOpt("sessionResult", `object`.getSessionResult())
                        putOpt(
                            "order",
                            JsonSerializers.serialize<OrderResponse?>(
                                `object`.getOrder(),
                                OrderResponse.SERIALIZER
                            )
                        )
                    } catch (e: JSONException) {
                        throw JsonSerializationException(SessionDetailsResponse::class.java, e)
                    }
                }
            }

            3 -> {
                val `object`: Installments = modelObject as Installments
                return JSONObject().apply {

                    try {
                        putOpt("plan", `object`.getPlan())
                        putOpt("value", `object`.getValue())
                    } catch (e: JSONException) {
                        throw JsonSerializationException(Installments::class.java, e)
                    }
                }
            }

            6 -> {
                val `object`: BillingAddressParameters = modelObject as BillingAddressParameters

                try {
                    val result = JSONObject()
                    result.putOpt("format", `object`.format)
                    result.putOpt("phoneNumberRequired", `object`.isPhoneNumberRequired)
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(BillingAddressParameters::class.java, e)
                }
            }

            11 -> {
                val `object`: ConvenienceStoresJPPaymentMethod = modelObject as ConvenienceStoresJPPaymentMethod

                try {
                    val result = JSONObject()
                    result.putOpt("type", `object`.type)
                    result.putOpt("checkoutAttemptId", `object`.checkoutAttemptId)
                    result.putOpt("sdkData", `object`.sdkData)
                    result.putOpt("firstName", `object`.firstName)
                    result.putOpt("lastName", `object`.lastName)
                    result.putOpt("telephoneNumber", `object`.telephoneNumber)
                    result.putOpt("shopperEmail", `object`.shopperEmail)
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(
                        ConvenienceStoresJPPaymentMethod::class.java,
                        e
                    )
                }
            }

            12 -> {
                val `object`: PayByBankPaymentMethod = modelObject as PayByBankPaymentMethod

                try {
                    val result = JSONObject()
                    result.putOpt("type", `object`.getType())
                    result.putOpt("checkoutAttemptId", `object`.getCheckoutAttemptId())
                    result.putOpt("sdkData", `object`.getSdkData())
                    result.putOpt("issuer", `object`.getIssuer())
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(PayByBankPaymentMethod::class.java, e)
                }
            }

            else -> {
                // Every type not listed above, such as 0 or the 15 made by fromStyleResource, is
                // treated as a BinLookupResponse here.
                val `object`: BinLookupResponse = modelObject as BinLookupResponse

                try {
                    val result = JSONObject()
                    // The brand list is written element by element with the brand serializer.
                    result.putOpt(
                        "brands",
                        JsonSerializers.serializeList<Brand?>(`object`.getBrands(), Brand.SERIALIZER)
                    )
                    result.putOpt("issuingCountryCode", `object`.getIssuingCountryCode())
                    result.putOpt("requestId", `object`.getRequestId())
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(BinLookupResponse::class.java, e)
                }
            }
        }
    }


    /**
     * Builds the model for the type, mostly through the optional-field helpers, so an absent key
     * gives null or a stated fallback instead of an error. Type 3 reads plan with getString, so a
     * missing plan throws JSONException, which is rewrapped with the model class.
     */
    override fun fromJson(jsonObject: JSONObject): ModelObject {
        when (type) {
            // Session data falls back to an empty string when absent, while the other string
            // fields of this model stay null.
            1 ->
                return SessionDetailsResponse(
                    JsonFields.optStringField(jsonObject, "sessionData") ?: "",
                    JsonFields.optStringField(jsonObject, "status"),
                    JsonFields.optStringField(jsonObject, "resultCode"),
                    JsonSerializers.deserialize<Action>(
                        jsonObject.optJSONObject("action"),
                        Action.SERIALIZER
                    ),
                    JsonFields.optStringField(jsonObject, "sessionResult"),
                    JsonSerializers.deserialize<OrderResponse>(
                        jsonObject.optJSONObject("order"),
                        OrderResponse.SERIALIZER
                    )
                )

            3 ->
                try {
                    // A missing value defaults to 1.
                    return Installments(
                        jsonObject.getString("plan"),
                        JsonFields.optIntField(jsonObject, "value") ?: 1
                    )
                } catch (e: JSONException) {
                    throw JsonSerializationException(Installments::class.java, e)
                }

            // phoneNumberRequired defaults to false when absent.
            6 ->
                return BillingAddressParameters(
                    JsonFields.optStringField(jsonObject, "format"),
                    JsonFields.optBooleanField(jsonObject, "phoneNumberRequired") ?: false
                )

            11 ->
                return ConvenienceStoresJPPaymentMethod(
                    JsonFields.optStringField(jsonObject, "type"),
                    JsonFields.optStringField(jsonObject, "checkoutAttemptId"),
                    JsonFields.optStringField(jsonObject, "sdkData"),
                    JsonFields.optStringField(jsonObject, "firstName"),
                    JsonFields.optStringField(jsonObject, "lastName"),
                    JsonFields.optStringField(jsonObject, "telephoneNumber"),
                    JsonFields.optStringField(jsonObject, "shopperEmail")
                )

            12 ->
                return PayByBankPaymentMethod(
                    JsonFields.optStringField(jsonObject, "type"),
                    JsonFields.optStringField(jsonObject, "checkoutAttemptId"),
                    JsonFields.optStringField(jsonObject, "sdkData"),
                    JsonFields.optStringField(jsonObject, "issuer")
                )

            else ->
                try {
                    // Brands come from an optional array and are read with the brand serializer;
                    // any JSONException raised while building is rewrapped with this model class.
                    return BinLookupResponse(
                        JsonSerializers.deserializeList<Brand>(
                            jsonObject.optJSONArray("brands"),
                            Brand.SERIALIZER
                        ),
                        JsonFields.optStringField(jsonObject, "issuingCountryCode"),
                        JsonFields.optStringField(jsonObject, "requestId")
                    )
                } catch (e: JSONException) {
                    throw JsonSerializationException(BinLookupResponse::class.java, e)
                }
        }
    }

    /**
     * Gets a SHA-512 MessageDigest from the given provider when one is passed and from the default
     * lookup when it is null; NoSuchAlgorithmException propagates when the chosen source lacks the
     * algorithm.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun createKeyFactory(provider: Provider?): Any =
        provider?.let {
            MessageDigest.getInstance("SHA-512", it)
        } ?: MessageDigest.getInstance("SHA-512")


    companion object {
        // Encodes the text as UTF-8 and also stores the original string in the result's utf8 field
        // alongside the bytes.
        @JvmStatic
        fun encodeUtf8(s: String): ByteString {
            val byteString = ByteString(s.toByteArray(Charsets.UTF_8))
            byteString.utf8 = s
            return byteString
        }

        // Accepts both base64 alphabets, '+' or '-' for 62 and '/' or '_' for 63, and skips
        // whitespace anywhere. It returns null for any other character, an '=' before the trailing
        // run included, and for a lone leftover character.
        @JvmStatic
        fun decodeBase64(s: String): ByteString? {
            @Suppress("UNUSED_VARIABLE")
            val alphabet = Base64Alphabet.BASE64

            // Ignore padding, newlines and white space if present.
            var limit = s.length
            // Trims trailing padding and whitespace so limit marks the end of the data; for
            // example, a five-character input ending in "=\n" gets limit 3.
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }

            // Sizes the output at limit*6/8 bytes, with Long math so limit*6 cannot overflow Int;
            // for example, limit 3 gives 2 bytes. Inner whitespace is counted here, so the
            // estimate can exceed the real output.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0

            var word = 0
            var pos = 0
            var i = 0
            while (i < limit) {
                val c = s[i]

                val bits: Int
                when (c) {
                    in 'A'..'Z' -> {
                        // char ASCII value
                        //  A    65    0
                        //  Z    90    25 (base64 index)
                        bits = c.code - 'A'.code
                    }
                    in 'a'..'z' -> {
                        // char ASCII value
                        //  a    97    26
                        //  z    122   51 (base64 index)
                        bits = c.code - ('a'.code - 26)
                    }
                    in '0'..'9' -> {
                        // char ASCII value
                        //  0    48    52
                        //  9    57    61 (base64 index)
                        bits = c.code - ('0'.code - 52)
                    }
                    '+', '-' -> bits = 62
                    '/', '_' -> bits = 63
                    '\n', '\r', ' ', '\t' -> {
                        i++
                        continue
                    }
                    else ->
                        // Invalid character.
                        return null
                }

                // Append this char's 6 bits to the word.
                word = word shl 6 or bits

                // pos counts only data characters, so whitespace inside the input does not shift
                // the 4-character grouping.
                pos++

                // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
                if (pos % 4 == 0) {
                    // Each emitted byte takes eight bits of the newest 24; bits left over from
                    // earlier groups sit above bit 23 and are dropped by the byte casts.
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                i++
            }

            // The characters after the last full group decide the tail; a remainder of 0 emits
            // nothing more.
            val lastWordChars = pos % 4
            when (lastWordChars) {
                1 -> {
                    // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
                    return null
                }
                // Shifting by 12 places the 12 bits at the top of a 24-bit word, so bits 16 to 23
                // hold the one full byte and the last 4 bits are dropped.
                2 -> {
                    // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
                    word = word shl 12
                    out[outCount++] = (word shr 16).toByte()
                }
                // Shifting by 6 places the 18 bits at the top of a 24-bit word; the top two bytes
                // are written and the last 2 bits are dropped.
                3 -> {
                    // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // The estimate is exact for every accepted remainder (4k+2 characters give 3k+1
            // bytes), so a trim happens only when inner whitespace inflated limit.
            return ByteString(if (outCount == out.size) out else out.copyOf(outCount))
        }

        // Requires an even length, failing with IllegalArgumentException otherwise. Each byte is
        // the first digit's value times 16 plus the second's; for example, digit values 10 and 5
        // give 165. Handling of a non-hex character is left to decodeHexDigit.
        @JvmStatic
        fun decodeHex(s: String): ByteString {
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = HexCodec.decodeHexDigit(s[i * 2]) shl 4
                val d2 = HexCodec.decodeHexDigit(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        @JvmField
        var instance: DispatchingCodec? = null

        // Passes offset 0 and the full length to the bounds check, then builds the result from
        // copyOfRange over that whole range of the array.
        @JvmStatic
        fun wrap(bytes: ByteArray): ByteString {
            @Suppress("UNUSED_VARIABLE")
            val empty = ByteString.EMPTY
            val length = bytes.size
            ByteChecks.checkOffsetAndCount(bytes.size, 0, length)
            return ByteString(ByteArrays.copyOfRange(0, length, bytes))
        }

        // Rejects a style id of 0 before any resource lookup, reads the style's attributes, and
        // returns a new instance of type 15.
        @JvmStatic
        fun fromStyleResource(
            context: Context,
            i: Int
        ): DispatchingCodec {
            Preconditions.checkArgument(
                i != 0,
                "Cannot create a CalendarItemStyle with a styleResId of 0"
            )
            val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(i, Styleables.CalendarItem)
            // The Rect takes attribute indices 0, 2, 1 and 3 as left, top, right and bottom, each
            // defaulting to 0 when the style leaves it unset.
            val dimensionPixelOffset: Int = obtainStyledAttributes.getDimensionPixelOffset(0, 0)
            val dimensionPixelOffset2: Int = obtainStyledAttributes.getDimensionPixelOffset(2, 0)
            val dimensionPixelOffset3: Int = obtainStyledAttributes.getDimensionPixelOffset(1, 0)
            val dimensionPixelOffset4: Int = obtainStyledAttributes.getDimensionPixelOffset(3, 0)
            val rect: Rect = Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4)
            com.facebook.imagepipeline.nativecode.b_2.q(context, obtainStyledAttributes, 4)
            com.facebook.imagepipeline.nativecode.b_2.q(context, obtainStyledAttributes, 9)
            com.facebook.imagepipeline.nativecode.b_2.q(context, obtainStyledAttributes, 7)
            obtainStyledAttributes.getDimensionPixelSize(8, 0)
            ShapeModel.builder(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0)).build()
            // The TypedArray is recycled after its last read and before the instance is built, so
            // any new attribute read must go above this line.
            obtainStyledAttributes.recycle()
            return DispatchingCodec(15).apply {
                // The four offsets from the Rect are each passed to checkNonNegative inside apply,
                // after the instance already exists.
                Preconditions.checkNonNegative(rect.left)
                Preconditions.checkNonNegative(rect.top)
                Preconditions.checkNonNegative(rect.right)
                Preconditions.checkNonNegative(rect.bottom)
            }
        }
    }


}
