/*
 * Turns checkout configuration into Cash App Pay parameters and converts several checkout models
 * to and from JSON. It also answers a group of small interface calls: a module version choice,
 * window inset padding, a SHA-512 digest, and Content-Range parsing. The `variant` value given at
 * construction picks the branch that `supply`, `toJson` and `fromJson` run, and `toJson` and
 * `fromJson` use the same keys for each variant. Launching follows one path: `mapToParams` checks
 * the payment method's clientId and scopeId, maps the common params, calls `buildParams`, and then
 * requires a return URL. The companion object holds a lazily created shared instance behind a
 * synchronized getter.
 */
package adyen.serialization

import android.content.Context
import android.view.View

import androidx.core.view.WindowInsetsCompat

import app.model.serial.JSONSerializer
import app.model.serial.SerialModel

import arrays.JsonArrays

import cashapp.config.CashAppPayConfiguration
import cashapp.config.CashAppPayEnvironment
import cashapp.params.CashAppPayParams

import checkout.core.CheckoutConfiguration

import collectors.MapCollector

import com.adyen.checkout.card.internal.data.model.BinLookupRequest
import com.adyen.checkout.components.core.InputDetail
import com.adyen.checkout.components.core.Item
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.paymentmethod.CashAppPayPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.OpenBankingPaymentMethod
import com.adyen.checkout.core.Environment
import com.adyen.checkout.sessions.core.internal.data.model.SessionDetailsRequest
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.U3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.r4
import com.google.android.gms.internal.measurement.t4_2
import com.google.android.gms.internal.measurement.x4
import com.google.android.gms.internal.measurement.z4_2

import crypto.EngineFactory

import diagnostics.DebugInfo

import errors.JsonSerializationException

import events.NamedEvent

import http.ContentRange

import insets.InsetsListener
import insets.RelativePadding

import jsonlist.JsonSerializers

import jsonread.JsonFields

import mapping.CommonParamsMapper
import mapping.ValueMapper

import modules.SelectionResult
import modules.VersionPolicy
import modules.VersionSource

import numbered.NumberedValue

import org.json.JSONException
import org.json.JSONObject

import params.CommonParams
import params.OverrideParams
import params.SessionParams

import providers.ProvidedInstance

import suppliers.InstanceSupplier

import workers.ExecutorWorker

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Locale

/**
 * `variant` matters only in `supply` (21 to 27) and in `toJson`/`fromJson` (1, 3, 11, 12). Any
 * other value takes the `else` branch of each of these methods.
 */
class CashAppPayDelegate(val variant: Int) : ValueSource, JSONSerializer, ValueMapper, InsetsListener, NamedEvent,
    MapCollector, ExecutorWorker, VersionPolicy, EngineFactory, InstanceSupplier {

    /**
     * The mapper argument is ignored and the variant is fixed at 2, so this instance takes the
     * `else` branches of `supply`, `toJson` and `fromJson`.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(mapper: CommonParamsMapper) : this(2)

    /**
     * Each branch first calls `get()` on one static holder, then calls `a()` on a second holder
     * and casts the result. A result of the wrong runtime type throws ClassCastException.
     */
    override fun supply(): Any {
        // Each variant reads one measurement flag.
        return when (variant) {
            21 -> {
                x4.b.get()
                z4_2.b.a() as Boolean
            }
            22 -> {
                S3_2.b.get()
                U3_2.a.a() as Boolean
            }
            23 -> {
                c3_2.b.get()
                e3_2.N.a() as Long
            }
            24 -> {
                c3_2.b.get()
                e3_2.B.a() as Long
            }
            25 -> {
                c3_2.b.get()
                e3_2.J.a() as Long
            }
            26 -> {
                c3_2.b.get()
                e3_2.x.a() as Boolean
            }
            // The Long is narrowed with `toInt()`, so values outside the Int range wrap instead of
            // failing.
            27 -> {
                c3_2.b.get()
                (e3_2.P.a() as Long).toInt()
            }
            else -> {
                // Covers every variant outside 21 to 27, including the 0 and 2 that the other
                // constructors use.
                r4.b.get()
                t4_2.h.a() as Boolean
            }
        }
    }

    override fun numberOf(value: Any?): Int {
        // Throws if `value` is null or is not a NumberedValue.
        return (value as NumberedValue).number()
    }

    /**
     * Compares the local and remote versions of `moduleId`. For example, local 0 and remote 0 give
     * 0; local 3 and remote 5 give 1; local 5 and remote 3 give -1; and a tie such as 2 and 2 also
     * gives -1.
     */
    override fun selectModule(context: Context, moduleId: String, versions: VersionSource): SelectionResult {
        val result = SelectionResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        var selection = 1
        val remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        // This check must come before the `>=` test, because 0 >= 0 would otherwise give -1.
        if (localVersion == 0 && remoteVersion == 0) {
            selection = 0
        } else if (localVersion >= remoteVersion) {
            selection = -1
        }
        result.selection = selection
        return result
    }

    /**
     * Handler name that goes with the event name returned by `getEventName`.
     */
    override fun getHandlerName(): String {
        return "onWillAppear"
    }

    /**
     * Each call returns a new ProvidedInstance; nothing is cached.
     */
    override fun get(): Any {
        return ProvidedInstance()
    }

    override fun getEventName(): String {
        return "topWillAppear"
    }

    /**
     * Throws DebugInfo when clientId or scopeId is missing, or when no return URL can be resolved.
     * Mapping starts only after both ids are present.
     */
    fun mapToParams(
        checkoutConfiguration: CheckoutConfiguration,
        locale: Locale?,
        overrideParams: OverrideParams?,
        sessionParams: SessionParams?,
        paymentMethod: PaymentMethod,
        context: Context?
    ): CashAppPayParams {
        // A null `configuration` and a null `clientId` both end up here.
        val clientId = paymentMethod.configuration?.clientId
            ?: throw DebugInfo("Cannot launch Cash App Pay, clientId is missing in the payment method object.", 0)
        val scopeId = paymentMethod.configuration?.scopeId
            ?: throw DebugInfo("Cannot launch Cash App Pay, scopeId is missing in the payment method object.", 0)
        // The sessionParams passed on to `buildParams` come from this mapped bundle, not straight
        // from the argument.
        val bundle = CommonParamsMapper.mapToCommonParams(checkoutConfiguration, locale, overrideParams, sessionParams)
        // Looked up under the key "cashapp". It may be null, and `buildParams` then falls back to
        // defaults.
        val configuration = checkoutConfiguration.getConfiguration("cashapp") as CashAppPayConfiguration?
        val params = buildParams(
            bundle.commonParams, bundle.sessionParams, overrideParams, configuration, clientId, scopeId, context,
            checkoutConfiguration
        )
        // Only possible when neither the session nor the configuration gives a URL and the default
        // return URL is disabled.
        if (params.returnUrl == null) {
            throw DebugInfo(
                "Cannot launch Cash App Pay, set the returnUrl in your CashAppPayConfiguration.Builder",
                0
            )
        }
        return params
    }

    /**
     * The variant picks the model type. Passing a model of another type throws ClassCastException
     * at the cast. A JSONException is wrapped in JsonSerializationException naming the model
     * class.
     */
    override fun toJson(modelObject: SerialModel): JSONObject {
        return when (variant) {
            1 -> {
                val request = modelObject as SessionDetailsRequest
                val jsonObject = JSONObject()
                try {
                    // `putOpt` skips null values, so absent fields are left out of the JSON rather
                    // than written as null.
                    jsonObject.putOpt("sessionData", request.sessionData)
                    jsonObject.putOpt("paymentData", request.paymentData)
                    jsonObject.putOpt("details", request.details)
                    jsonObject
                } catch (e: JSONException) {
                    throw JsonSerializationException(SessionDetailsRequest::class.java, e)
                }
            }
            3 -> {
                val detail = modelObject as InputDetail
                try {
                    val jsonObject = JSONObject()
                    // The items list is serialized element by element with Item.SERIALIZER, the
                    // same serializer `fromJson` uses to read it back.
                    jsonObject.putOpt("items", JsonSerializers.serializeList(detail.items, Item.SERIALIZER))
                    jsonObject
                } catch (e: JSONException) {
                    throw JsonSerializationException(InputDetail::class.java, e)
                }
            }
            11 -> {
                val method = modelObject as CashAppPayPaymentMethod
                try {
                    JSONObject().apply {
                        putOpt("type", method.type)
                        putOpt("checkoutAttemptId", method.checkoutAttemptId)
                        putOpt("sdkData", method.sdkData)
                        putOpt("grantId", method.grantId)
                        putOpt("onFileGrantId", method.onFileGrantId)
                        putOpt("customerId", method.customerId)
                        putOpt("cashtag", method.cashtag)
                        putOpt("storedPaymentMethodId", method.storedPaymentMethodId)
                    }
                } catch (e: JSONException) {
                    throw JsonSerializationException(CashAppPayPaymentMethod::class.java, e)
                }
            }
            12 -> {
                val method = modelObject as OpenBankingPaymentMethod
                try {
                    val jsonObject = JSONObject()
                    jsonObject.putOpt("type", method.type)
                    jsonObject.putOpt("checkoutAttemptId", method.checkoutAttemptId)
                    jsonObject.putOpt("sdkData", method.sdkData)
                    jsonObject.putOpt("issuer", method.issuer)
                    jsonObject
                } catch (e: JSONException) {
                    throw JsonSerializationException(OpenBankingPaymentMethod::class.java, e)
                }
            }
            else -> {
                // Used for variant 2 and every other value not listed, so it expects a
                // BinLookupRequest.
                val request = modelObject as BinLookupRequest
                val jsonObject = JSONObject()
                try {
                    jsonObject.putOpt("encryptedBin", request.encryptedBin)
                    jsonObject.putOpt("requestId", request.requestId)
                    jsonObject.putOpt("supportedBrands", JsonArrays.toJsonArray(request.supportedBrands))
                    jsonObject.putOpt("type", request.type)
                    jsonObject
                } catch (e: JSONException) {
                    throw JsonSerializationException(BinLookupRequest::class.java, e)
                }
            }
        }
    }

    /**
     * Mirrors `toJson` key for key for each variant. Only variants 1 and the `else` branch wrap a
     * JSONException.
     */
    override fun fromJson(jsonObject: JSONObject): SerialModel {
        return when (variant) {
            1 -> try {
                // A missing sessionData becomes an empty string, while paymentData may stay null.
                SessionDetailsRequest(
                    JsonFields.getStringOrNull(jsonObject, "sessionData") ?: "",
                    JsonFields.getStringOrNull(jsonObject, "paymentData"),
                    jsonObject.optJSONObject("details")
                )
            } catch (e: JSONException) {
                throw JsonSerializationException(SessionDetailsRequest::class.java, e)
            }
            // Reads "items" with `optJSONArray` and deserializes it with Item.SERIALIZER.
            3 -> InputDetail(JsonSerializers.deserializeList(jsonObject.optJSONArray("items"), Item.SERIALIZER))
            11 -> CashAppPayPaymentMethod(
                type = JsonFields.getStringOrNull(jsonObject, "type"),
                checkoutAttemptId = JsonFields.getStringOrNull(jsonObject, "checkoutAttemptId"),
                sdkData = JsonFields.getStringOrNull(jsonObject, "sdkData"),
                grantId = JsonFields.getStringOrNull(jsonObject, "grantId"),
                onFileGrantId = JsonFields.getStringOrNull(jsonObject, "onFileGrantId"),
                customerId = JsonFields.getStringOrNull(jsonObject, "customerId"),
                cashtag = JsonFields.getStringOrNull(jsonObject, "cashtag"),
                storedPaymentMethodId = JsonFields.getStringOrNull(jsonObject, "storedPaymentMethodId"),
            )
            12 -> OpenBankingPaymentMethod(
                JsonFields.getStringOrNull(jsonObject, "type"),
                JsonFields.getStringOrNull(jsonObject, "checkoutAttemptId"),
                JsonFields.getStringOrNull(jsonObject, "sdkData"),
                JsonFields.getStringOrNull(jsonObject, "issuer")
            )
            else -> try {
                // supportedBrands is read as a string list, matching the JSON array that `toJson`
                // writes.
                BinLookupRequest(
                    JsonFields.getStringOrNull(jsonObject, "encryptedBin"),
                    JsonFields.getStringOrNull(jsonObject, "requestId"),
                    JsonFields.getStringList(jsonObject, "supportedBrands"),
                    JsonFields.getStringOrNull(jsonObject, "type")
                )
            } catch (e: JSONException) {
                throw JsonSerializationException(BinLookupRequest::class.java, e)
            }
        }
    }

    /**
     * Adds the inset values to the existing padding and applies them to the view, then returns the
     * same insets object it received.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        padding: RelativePadding
    ): WindowInsetsCompat {
        padding.bottom = insets.h() + padding.bottom
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = insets.i()
        val right = insets.j()
        // Start and end swap in right-to-left layouts. With i()=10 and j()=20, LTR adds 10 to
        // start and 20 to end, while RTL adds 20 to start and 10 to end.
        padding.start += if (isRtl) right else left
        padding.end += if (isRtl) left else right
        // Uses relative padding so that start and end follow the layout direction.
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        return insets
    }

    /**
     * With no provider, the default provider lookup is used. Throws NoSuchAlgorithmException when
     * SHA-512 is unavailable.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun createEngine(provider: Provider?): Any {
        if (provider == null) {
            return MessageDigest.getInstance("SHA-512")
        }
        return MessageDigest.getInstance("SHA-512", provider)
    }

    companion object {
        /**
         * Cache for `getInstance`.
         */
        @JvmField
        var instance: CashAppPayDelegate? = null

        @JvmField
        var secondInstance: CashAppPayDelegate? = null

        /**
         * For example, 99 gives "99", and Int.MAX_VALUE, the open end that `parseContentRange`
         * produces, gives "".
         */
        @JvmStatic
        fun formatBound(value: Int): String {
            // Int.MAX_VALUE marks an open end.
            if (value == Int.MAX_VALUE) {
                return ""
            }
            return value.toString()
        }

        /**
         * Returns null for a null header. Any malformed value throws IllegalArgumentException
         * carrying the header text.
         */
        @JvmStatic
        fun parseContentRange(header: String?): ContentRange? {
            if (header == null) {
                return null
            }
            try {
                // Expects the unit "bytes" followed by start, end and total.
                val parts = ContentRange.pattern.value.split(header)
                // Exactly four parts are required: the unit, start, end and total.
                if (parts.size != 4) {
                    throw IllegalArgumentException()
                }
                if (parts[0] != "bytes") {
                    throw IllegalArgumentException()
                }
                // A non-numeric part throws NumberFormatException, which is an
                // IllegalArgumentException, so the catch below rewraps it.
                val start = parts[1].toInt()
                val end = parts[2].toInt()
                val total = parts[3].toInt()
                // Requires start < end < total.
                if (end <= start) {
                    throw IllegalArgumentException()
                }
                if (total <= end) {
                    throw IllegalArgumentException()
                }
                // For example, parts bytes, 0, 99, 200 give ContentRange(0, 99), while bytes, 100,
                // 199, 200 reach the last byte and give ContentRange(100, Int.MAX_VALUE).
                if (end < total - 1) {
                    return ContentRange(start, end)
                }
                return ContentRange(start, Int.MAX_VALUE)
            } catch (e: IllegalArgumentException) {
                // A null locale means the message is formatted without localization.
                throw IllegalArgumentException(
                    String.format(null as Locale?, "Invalid Content-Range header value: \"%s\"", header), e
                )
            }
        }

        /**
         * Synchronized so that concurrent first calls create only one variant-0 instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): CashAppPayDelegate {
            val current = instance ?: CashAppPayDelegate(0)
            instance = current
            return current
        }

        @JvmStatic
        fun buildParams(
            commonParams: CommonParams,
            sessionParams: SessionParams?,
            overrideParams: OverrideParams?,
            configuration: CashAppPayConfiguration?,
            clientId: String,
            scopeId: String,
            context: Context?,
            checkoutConfiguration: CheckoutConfiguration
        ): CashAppPayParams {
            // Whenever overrideParams is present, the button is always visible. Otherwise the
            // configuration's value is used, then the checkout value, then true.
            val submitButtonVisible = if (overrideParams == null) {
                configuration?.submitButtonVisible ?: checkoutConfiguration.submitButtonVisible ?: true
            } else {
                true
            }
            val environment = commonParams.environment
            // A configured Cash App environment wins. Otherwise the common environment selects
            // SANDBOX when it equals Environment.c and PRODUCTION in every other case.
            val cashAppPayEnvironment = configuration?.cashAppPayEnvironment
                ?: if (environment == Environment.c) CashAppPayEnvironment.SANDBOX else CashAppPayEnvironment.PRODUCTION
            val defaultReturnUrlEnabled = commonParams.defaultReturnUrlEnabled
            // Resolved in order: session, then configuration, then a default built from the
            // package name. The default is used only when defaultReturnUrlEnabled is set, and it
            // needs a non-null context, which the `!!` enforces.
            val returnUrl = sessionParams?.returnUrl ?: configuration?.returnUrl ?: run {
                // Fallback return URL built from the app's package name.
                val defaultReturnUrl = "adyencheckout://" + context!!.packageName
                if (defaultReturnUrlEnabled) defaultReturnUrl else null
            }
            // The session value comes before the configuration, and the fallback is true.
            val storePaymentFieldVisible =
                sessionParams?.storePaymentFieldVisible ?: configuration?.storePaymentFieldVisible ?: true
            // Comes only from the configuration and defaults to false.
            val storePaymentMethod = configuration?.storePaymentMethod ?: false
            return CashAppPayParams(
                commonParams, submitButtonVisible, cashAppPayEnvironment, returnUrl, storePaymentFieldVisible,
                storePaymentMethod, clientId, scopeId
            )
        }
    }
}
