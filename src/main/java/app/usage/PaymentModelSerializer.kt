/*
 * Converts checkout model objects to and from JSON. The constructor's modelType picks the model,
 * so one class serves as many serializers: serialize and deserialize branch on the same codes, and
 * each branch maps named JSON keys to one model type. The companion builds a payment configuration
 * by layering override, session, configuration and device values. It also turns an HTTP response
 * into a ResponseBuilder with status, headers and a decoded body, and picks the serializer for SDK
 * action data by payment method type. The other members meet the remaining interfaces with fixed
 * answers, no-op hooks, drawable copying and cache keys built from a request context.
 */
package app.usage

import Eh.H_2
import O9.W_2
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import app.http.ResponseBuilder
import com.adyen.checkout.components.core.AppData
import com.adyen.checkout.components.core.Configuration
import com.adyen.checkout.components.core.InputDetail
import com.adyen.checkout.components.core.Issuer
import com.adyen.checkout.components.core.OrderResponse
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.action.SdkAction
import com.adyen.checkout.components.core.action.SdkData
import com.adyen.checkout.components.core.action.TwintSdkData
import com.adyen.checkout.components.core.action.WeChatPaySdkData
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackError
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackInfo
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackLog
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackRequest
import com.adyen.checkout.components.core.paymentmethod.GooglePayPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.SevenElevenPaymentMethod
import com.adyen.checkout.core.internal.data.model.ModelObject
import com.adyen.checkout.googlepay.internal.data.model.PaymentMethodTokenizationSpecification
import com.adyen.checkout.googlepay.internal.data.model.TokenizationParameters
import com.adyen.checkout.redirect.internal.data.model.NativeRedirectRequest
import com.adyen.checkout.sessions.core.internal.data.model.SessionPaymentsResponse
import com.google.android.gms.internal.measurement.H3_2
import com.google.android.gms.internal.measurement.J3
import com.google.android.gms.internal.measurement.Z3_2
import com.google.android.gms.internal.measurement.b4
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.n4_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.io.IOException
import java.nio.charset.Charset
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Serializes and deserializes checkout model objects, the model being selected by [modelType].
 * The same class also provides no-op logging, drawable and cache key helpers.
 *
 * @param modelType selects the behaviour of this instance
 */
class PaymentModelSerializer(@JvmField val modelType: Int) :
    Ak.d_2,
    ModelObject.Serializer<ModelObject>,
    O7.a_2,
    dd.e_2,
    eh.b_2,
    ni.r_2,
    wb.z_2 {

    companion object {

        /**
         * Mutable shared slot, null until assigned elsewhere; nothing in this class reads or
         * writes it.
         */
        @JvmField
        var instance: PaymentModelSerializer? = null

        @JvmStatic
        fun buildPaymentConfig(
            checkoutConfiguration: I2.r_2,
            deviceLocale: Locale,
            override: U2.i?,
            session: U2.n_2?
        ): U2.g_2 {
            val environment = checkoutConfiguration.a
            val clientKey = checkoutConfiguration.b
            val configLocale = checkoutConfiguration.c
            val amount = checkoutConfiguration.d
            val shopperInfo = checkoutConfiguration.e

            // Session details carried by the override take precedence over the given ones
            val activeSession = override?.b ?: session
            // Locale is the one value where the configuration wins: configLocale first, then the
            // session's locale, then deviceLocale. For example, a null config locale, a session
            // locale of fr-FR and a device locale of en-US give fr-FR.
            val resolvedLocale = configLocale ?: activeSession?.h ?: deviceLocale
            // Environment and client key go the other way: a session value replaces the configured
            // one, which is only the fallback.
            val resolvedEnvironment = activeSession?.a ?: environment
            val resolvedClientKey = activeSession?.b ?: clientKey
            // Built from the configured shopper info and the configured client key, not the
            // resolved one, so a session client key does not reach it.
            val sessionShopperInfo = U2.b_2(shopperInfo, clientKey)
            // True whenever an override is passed, even if that override carries no session.
            val isOverrideAvailable = override != null
            // Amount precedence is the session amount, then override.a, then the configured
            // amount. With no override and no session, the configured amount is used.
            val sessionAmount = activeSession?.f
                ?: override?.a
                ?: amount

            val configuration = U2.f(
                resolvedLocale, resolvedEnvironment,
                resolvedClientKey, sessionShopperInfo,
                isOverrideAvailable, sessionAmount
            )
            // Pairs the configuration with the session actually chosen, which is null when neither
            // the override nor the argument supplies one.
            return U2.g_2(configuration, activeSession)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseResponse(response: Vj.b_2): ResponseBuilder {
            // Status code, headers and body are copied onto a fresh builder. An IOException from
            // reading the body reaches the caller, but only after the stream has been closed.
            val result = ResponseBuilder(14, 0.toByte())
            result.statusCode = response.a.s()
            val httpResponse = response.a
            val headers = httpResponse.p()
            val headerMap = HashMap<String, List<String>>()
            // Each header maps to a one-element list. When a header name repeats, the later header
            // replaces the earlier one and only its value survives.
            for (header in headers) {
                headerMap[header.name] = Collections.singletonList(header.value)
            }
            result.headers = headerMap
            val responseBody = httpResponse.r()

            var stringResponse: String? = null

            // catches cases where a response is provided but no content
            if (responseBody != null) {
                val defaultCharset = kk.d_2.a

                // When this yields null, the charset stays null in the read below.
                val mediaType = fk.c_2.b(responseBody.y(), true)

                //Retrieve length
                val contentLength = kk.d_2.a(responseBody).toInt()

                //But if missing, just make it something large
                val length: Int = when {
                    // Any negative length becomes a 4096-sized read buffer, while a length of zero
                    // stays zero.
                    contentLength < 0 -> 4096
                    else -> contentLength
                }

                //If present, then we need to convert to string
                val inputStream = responseBody.L()
                if (inputStream != null) {
                    try {
                        //Grab charset from the content type, or the one registered for its mime type
                        var charset: Charset? = null
                        if (mediaType != null) {
                            // The media type's explicit charset is tried first. Otherwise the
                            // charset registered in kk.d_2.b under the type's key is used, and the
                            // result is null if neither exists.
                            charset = mediaType.b
                                ?: (kk.d_2.b.get(mediaType.a) as fk.c_2?)?.b
                        }
                        //Using the charset, read in data from stream into a buffer of the given length
                        stringResponse = kk.d_2.c(inputStream, length, charset).toString()
                    } finally {
                        // Closed in finally so the stream is released even when reading throws.
                        inputStream.close()
                    }
                }
                // Set only when a body exists; it is null when that body has no stream to read.
                result.body = stringResponse
            }
            return result
        }

        @JvmStatic
        fun readSdkSerializer(paymentMethodType: String?): ModelObject.Serializer<SdkData> {
            // Null and empty types are rejected before the lookup, so the when below only sees
            // non-empty strings.
            if (paymentMethodType.isNullOrEmpty()) {
                throw a3.b_2(
                    "SdkAction cannot be parsed with null paymentMethodType.",
                    null
                )
            }
            // Matching is exact and case-sensitive: "twint" and "wechatpaySDK" map to their data
            // serializers, and anything else, such as "Twint", throws. The unchecked casts let
            // both be returned as a serializer of the common SdkData type.
            return when (paymentMethodType) {
                "twint" -> TwintSdkData.SERIALIZER as ModelObject.Serializer<SdkData>
                "wechatpaySDK" -> WeChatPaySdkData.SERIALIZER as ModelObject.Serializer<SdkData>
                else -> throw a3.b_2("sdkData not found for type paymentMethodType - $paymentMethodType", null)
            }
        }
    }

    /**
     * Reads one value chosen by modelType. Each branch first calls get() on one holder, then reads
     * a value from a second object and returns it as a Long or a Boolean; codes 23 and 25 narrow
     * the Long to Int. Every code outside 21 to 27 takes the last branch and yields a Boolean.
     */
    override fun a(): Any {
        return when (modelType) {
            21 -> {
                c3_2.b.get()
                e3_2.a.a() as Long
            }
            22 -> {
                d3_2.b.get()
                f3_2.b.a() as Boolean
            }
            23 -> {
                c3_2.b.get()
                (e3_2.Q.a() as Long).toInt()
            }
            24 -> {
                c3_2.b.get()
                e3_2.Z.a() as Long
            }
            25 -> {
                l4_2.b.get()
                (n4_2.d.a() as Long).toInt()
            }
            26 -> {
                c3_2.b.get()
                e3_2.i.a() as Long
            }
            27 -> {
                H3_2.b.get()
                J3.c.a() as Boolean
            }
            else -> {
                Z3_2.b.get()
                b4.a.a() as Boolean
            }
        }
    }

    /**
     * Named lookups here and in n and r all go through Ak.f with this instance, so naming
     * behaviour lives there.
     */
    override fun b(name: String?): wk.h_2 {
        return Ak.f(this, name)
    }

    /**
     * The lifecycle and listener hooks c, d, destroy, k, l and s do nothing.
     */
    override fun c() {
    }

    override fun d(level: wk.f?) {
    }

    override fun destroy() {
    }

    /**
     * The setters e, h, p and q ignore their argument and return this, so call chains keep working
     * without any state changing.
     */
    override fun e(enabled: Boolean): eh.b_2 = this

    override fun f(container: v7.b_2?): Any? =
        AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)

    /**
     * Every level is reported as enabled.
     */
    override fun g(level: Int): Boolean = true

    override fun h(value: Int): eh.b_2 = this

    /**
     * Casts modelObject to the type tied to modelType, so passing another type throws
     * ClassCastException before any JSON is built. putOpt skips null values, so absent fields are
     * left out rather than written as null. A JSONException is rethrown through a3.d_2 together
     * with the model class.
     */
    override fun serialize(modelObject: ModelObject): JSONObject {
        return when (modelType) {
            2 -> {
                val obj = modelObject as SessionPaymentsResponse
                JSONObject().apply {
                    try {
                        putOpt("sessionData", obj.sessionData)
                        putOpt("status", obj.status)
                        putOpt("resultCode", obj.resultCode)
                        // Nested models are written through their own serializers.
                        putOpt("action", W_2.D(obj.action, Action.SERIALIZER))
                        putOpt("order", W_2.D(obj.order, OrderResponse.SERIALIZER))
                        putOpt("sessionResult", obj.sessionResult)
                    } catch (e: JSONException) {
                        throw a3.d_2(SessionPaymentsResponse::class.java, e)
                    }
                }
            }
            4 -> {
                val obj = modelObject as PaymentMethod
                try {
                    JSONObject().apply {
                        putOpt("type", obj.type)
                        putOpt("name", obj.name)
                        putOpt("brands", H_2.b0(obj.brands))
                        putOpt("brand", obj.brand)
                        putOpt("fundingSource", obj.fundingSource)
                        putOpt("issuers", W_2.E(obj.issuers, Issuer.SERIALIZER))
                        putOpt("configuration", W_2.D(obj.configuration, Configuration.SERIALIZER))
                        putOpt("details", W_2.E(obj.details, InputDetail.SERIALIZER))
                        putOpt("apps", W_2.E(obj.apps, AppData.SERIALIZER))
                    }
                } catch (e: JSONException) {
                    throw a3.d_2(PaymentMethod::class.java, e)
                }
            }
            5 -> {
                val obj = modelObject as SdkAction<*>
                val paymentMethodType = obj.paymentMethodType
                // Resolved before the try block, so a missing or unknown paymentMethodType throws
                // a3.b_2 straight from readSdkSerializer instead of going through the
                // JSONException handler.
                val sdkSerializer = readSdkSerializer(paymentMethodType)
                try {
                    JSONObject().apply {
                        putOpt("type", obj.type)
                        putOpt("paymentData", obj.paymentData)
                        putOpt("paymentMethodType", paymentMethodType)
                        // sdkData is written with the serializer that matches paymentMethodType;
                        // for example, "twint" uses the Twint data serializer.
                        putOpt("sdkData", W_2.D(obj.sdkData, sdkSerializer))
                    }
                } catch (e: JSONException) {
                    throw a3.d_2(SdkAction::class.java, e)
                }
            }
            8 -> {
                val obj = modelObject as PaymentMethodTokenizationSpecification
                try {
                    JSONObject().apply {
                        putOpt("type", obj.type)
                        putOpt("parameters", W_2.D(obj.parameters, TokenizationParameters.SERIALIZER))
                    }
                } catch (e: JSONException) {
                    throw a3.d_2(PaymentMethodTokenizationSpecification::class.java, e)
                }
            }
            9 -> {
                val request = modelObject as AnalyticsTrackRequest
                try {
                    JSONObject().apply {
                        putOpt("channel", request.channel)
                        putOpt("platform", request.platform)
                        putOpt("info", W_2.E(request.info, AnalyticsTrackInfo.SERIALIZER))
                        putOpt("logs", W_2.E(request.logs, AnalyticsTrackLog.SERIALIZER))
                        putOpt("errors", W_2.E(request.errors, AnalyticsTrackError.SERIALIZER))
                    }
                } catch (e: JSONException) {
                    throw a3.d_2(AnalyticsTrackRequest::class.java, e)
                }
            }
            12 -> {
                val obj = modelObject as GooglePayPaymentMethod
                try {
                    JSONObject().apply {
                        putOpt("type", obj.type)
                        putOpt("checkoutAttemptId", obj.checkoutAttemptId)
                        putOpt("sdkData", obj.sdkData)
                        putOpt("googlePayToken", obj.googlePayToken)
                        putOpt("googlePayCardNetwork", obj.googlePayCardNetwork)
                        putOpt("threeDS2SdkVersion", obj.threeDS2SdkVersion)
                    }
                } catch (e: JSONException) {
                    throw a3.d_2(GooglePayPaymentMethod::class.java, e)
                }
            }
            13 -> {
                val obj = modelObject as SevenElevenPaymentMethod
                try {
                    JSONObject().apply {
                        putOpt("type", obj.type)
                        putOpt("checkoutAttemptId", obj.checkoutAttemptId)
                        putOpt("sdkData", obj.sdkData)
                        putOpt("firstName", obj.firstName)
                        putOpt("lastName", obj.lastName)
                        putOpt("telephoneNumber", obj.telephoneNumber)
                        putOpt("shopperEmail", obj.shopperEmail)
                    }
                } catch (e: JSONException) {
                    throw a3.d_2(SevenElevenPaymentMethod::class.java, e)
                }
            }
            else -> {
                // Every modelType not listed above lands here, not just one code, and is treated
                // as a redirect request.
                val obj = modelObject as NativeRedirectRequest
                JSONObject().apply {
                    try {
                        putOpt("redirectData", obj.redirectData)
                        putOpt("returnQueryString", obj.returnQueryString)
                    } catch (e: JSONException) {
                        throw a3.d_2(NativeRedirectRequest::class.java, e)
                    }
                }
            }
        }
    }

    /**
     * Mirrors serialize code by code, reading back the same keys. Optional strings are read
     * through I9.a_2.x, and nested objects through W_2.j and W_2.k with the same serializers
     * serialize uses.
     */
    override fun deserialize(jsonObject: JSONObject): ModelObject {
        return when (modelType) {
            2 -> {
                // sessionData falls back to an empty string when the reader returns null, so the
                // response never holds null there.
                val sessionData = I9.a_2.x(jsonObject, "sessionData") ?: ""
                val status = I9.a_2.x(jsonObject, "status")
                val resultCode = I9.a_2.x(jsonObject, "resultCode")
                val type = W_2.j(jsonObject.optJSONObject("action"), Action.SERIALIZER)
                val extra = W_2.j(jsonObject.optJSONObject("order"), OrderResponse.SERIALIZER)
                val sessionResult = I9.a_2.x(jsonObject, "sessionResult")
                SessionPaymentsResponse(sessionData, status, resultCode, type, extra, sessionResult)
            }
            4 -> {
                val type = I9.a_2.x(jsonObject, "type")
                val name = I9.a_2.x(jsonObject, "name")
                val brands = H_2.Z(jsonObject.optJSONArray("brands"))
                val brand = I9.a_2.x(jsonObject, "brand")
                val fundingSource = I9.a_2.x(jsonObject, "fundingSource")
                val issuers = W_2.k(jsonObject.optJSONArray("issuers"), Issuer.SERIALIZER)
                val configuration = W_2.j(jsonObject.optJSONObject("configuration"), Configuration.SERIALIZER)
                val details = W_2.k(jsonObject.optJSONArray("details"), InputDetail.SERIALIZER)
                val apps = W_2.k(jsonObject.optJSONArray("apps"), AppData.SERIALIZER)
                PaymentMethod(type, name, brands, brand, fundingSource, issuers, configuration, details, apps)
            }
            5 -> {
                // Read first because it selects the serializer for sdkData; a missing or empty
                // value throws before any other field is read.
                val paymentMethodType = I9.a_2.x(jsonObject, "paymentMethodType")
                val sdkDataSerializer = readSdkSerializer(paymentMethodType)
                val type = I9.a_2.x(jsonObject, "type")
                val paymentData = I9.a_2.x(jsonObject, "paymentData")
                val sdkData: SdkData? = W_2.j(jsonObject.optJSONObject("sdkData"), sdkDataSerializer)
                SdkAction(type, paymentData, paymentMethodType, sdkData)
            }
            8 -> {
                // getString makes "type" required: a missing key throws JSONException directly,
                // since this branch has no wrapper, while "parameters" stays optional.
                val type = jsonObject.getString("type")
                val parameters = W_2.j(jsonObject.optJSONObject("parameters"), TokenizationParameters.SERIALIZER)
                PaymentMethodTokenizationSpecification(type, parameters)
            }
            9 -> {
                try {
                    val channel = I9.a_2.x(jsonObject, "channel")
                    val platform = I9.a_2.x(jsonObject, "platform")
                    // getJSONArray makes all three arrays required. If any one is missing, the
                    // JSONException is rethrown through a3.d_2 with the request class.
                    val info = W_2.k(jsonObject.getJSONArray("info"), AnalyticsTrackInfo.SERIALIZER)
                    val logs = W_2.k(jsonObject.getJSONArray("logs"), AnalyticsTrackLog.SERIALIZER)
                    val errors = W_2.k(jsonObject.getJSONArray("errors"), AnalyticsTrackError.SERIALIZER)
                    AnalyticsTrackRequest(channel, platform, info, logs, errors)
                } catch (e: JSONException) {
                    throw a3.d_2(AnalyticsTrackRequest::class.java, e)
                }
            }
            12 -> {
                val type = I9.a_2.x(jsonObject, "type")
                val checkoutAttemptId = I9.a_2.x(jsonObject, "checkoutAttemptId")
                val sdkData = I9.a_2.x(jsonObject, "sdkData")
                val apayToken = I9.a_2.x(jsonObject, "googlePayToken")
                val cardNetwork = I9.a_2.x(jsonObject, "googlePayCardNetwork")
                val sdkVersion = I9.a_2.x(jsonObject, "threeDS2SdkVersion")
                GooglePayPaymentMethod(type, checkoutAttemptId, sdkData, apayToken, cardNetwork, sdkVersion)
            }
            13 -> {
                val type = I9.a_2.x(jsonObject, "type")
                val checkoutAttemptId = I9.a_2.x(jsonObject, "checkoutAttemptId")
                val sdkData = I9.a_2.x(jsonObject, "sdkData")
                val firstName = I9.a_2.x(jsonObject, "firstName")
                val lastname = I9.a_2.x(jsonObject, "lastName")
                val telephoneNumber = I9.a_2.x(jsonObject, "telephoneNumber")
                val shopperEmail = I9.a_2.x(jsonObject, "shopperEmail")
                SevenElevenPaymentMethod(type, checkoutAttemptId, sdkData, firstName, lastname, telephoneNumber, shopperEmail)
            }
            else -> {
                try {
                    // Both strings are required here, unlike the optional reads in the other
                    // codes.
                    val redirectData = jsonObject.getString("redirectData")
                    val returnQueryString = jsonObject.getString("returnQueryString")
                    NativeRedirectRequest(redirectData, returnQueryString)
                } catch (e: JSONException) {
                    throw a3.d_2(NativeRedirectRequest::class.java, e)
                }
            }
        }
    }

    override fun k() {
    }

    override fun l(listener: wk.b_2?) {
    }

    /**
     * Reports the fixed level wk.f.c, whatever was passed to d.
     */
    override fun m(): wk.f = wk.f.c

    override fun n(name: String?, factory: wk.d_2?): wk.h_2 {
        return Ak.f(this, name)
    }

    /**
     * Returns true without drawing anything on the canvas.
     */
    override fun o(canvas: Canvas?): Boolean = true

    override fun p(visible: Boolean): eh.b_2 = this

    override fun q(scale: Float): eh.b_2 = this

    override fun r(): wk.h_2 {
        return Ak.f(this, "root")
    }

    override fun s() {
    }

    /**
     * Only P7.d_2 instances are accepted; u relies on the same type check.
     */
    override fun t(drawable: P7.b_2?): Boolean = drawable is P7.d_2

    /**
     * Returns a new Drawable built from the shared constant state, so the caller can change it
     * without touching the source. The result is null when the input is not a P7.d_2 or has no
     * image or constant state.
     */
    override fun u(drawable: P7.b_2?): Drawable? {
        val imageResource = (drawable as? P7.d_2)
            ?.let { (it as P7.f).d }
        return imageResource?.constantState?.newDrawable()
    }

    /**
     * Builds a cache key from the context's b as a string plus h, i and g, leaving the last two
     * constructor slots null. The attributes are attached afterwards through g.
     */
    fun toDisplayItem(context: U7.d_2, attributes: Any?): I7.a_2 {
        val cacheKey = I7.a_2(context.b.toString(), context.h, context.i, context.g, null, null)
        cacheKey.g = attributes
        return cacheKey
    }

    /**
     * Wraps the Uri's string form.
     */
    fun fromUri(sigLen: Uri): a7.e_2 = a7.e_2(sigLen.toString())

    /**
     * Builds the same key as toDisplayItem, adding the value of p.a() and the class name of p.
     * Both are null when p is null, which gives the same constructor arguments as toDisplayItem.
     */
    fun toDetailedItem(sigCtx: U7.d_2, sigLen: Any?): I7.a_2 {
        val envCtx = sigCtx.p
        val envKey = envCtx?.a()
        val envClass = envCtx?.javaClass?.name
        val cacheKey = I7.a_2(sigCtx.b.toString(), sigCtx.h, sigCtx.i, sigCtx.g, envKey, envClass)
        cacheKey.g = sigLen
        return cacheKey
    }
}
