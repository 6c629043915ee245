/*
 * Gathers several unrelated behaviors behind one class, with an integer kind chosen at
 * construction deciding which branch every method takes. For kinds 1, 3, 5, 7, 9 and 11 (any other
 * kind falls to the last branch), toJson and fromJson convert between JSONObject and a specific
 * model type, and both directions use the same keys. Kinds 21 to 27 pick the value readConfigValue
 * returns, and kind 8 picks the appear/disappear event names. Other members do not depend on kind:
 * building a SessionConfig, converting epoch-day values, and a wait over library sources. The
 * companion object holds a lazily created shared instance plus static helpers for deleting glyph
 * spans around the cursor, parsing a numeric id from a URI path, and feeding raw-coordinate motion
 * events to a VelocityTracker.
 */
package app.model.serial

import serialization.JsonSerializers

import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker

import com.adyen.checkout.adyen3ds2.internal.data.model.SubmitFingerprintRequest
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.AppData
import com.adyen.checkout.components.core.AppIdentifierInfo
import com.adyen.checkout.components.core.action.TwintSdkData
import com.adyen.checkout.components.core.internal.data.model.PublicKeyResponse
import com.adyen.checkout.components.core.paymentmethod.ACHDirectDebitPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.OnlineBankingCZPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.PaymentMethodDetails
import com.adyen.checkout.sessions.core.internal.data.model.SessionBalanceRequest
import com.facebook.soloader.A_2
import com.facebook.soloader.B_2
import com.facebook.soloader.G_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.l3
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.r4
import com.google.android.gms.internal.measurement.t4_2
import com.google.android.gms.internal.play_billing.t0_2

import calendar.EpochDays
import checkout.CheckoutConfig
import componentparams.AddressLookupCustomization
import componentparams.CommonComponentParams
import componentparams.GenericComponentParams
import dates.DateConverter
import errors.JsonSerializationException
import events.AppearanceEvent
import http.RequestContent
import input.BatchEditConnection
import json.JsonFields
import app.usage.PaymentModelSerializer
import models.JsonModel
import models.JsonModelSerializer
import navigation.NavigationTarget
import paymentmethods.PaymentMethodConfig
import paymentmethods.PaymentMethodTypes
import session.SessionConfig
import soloading.LinkErrorRecovery
import spans.GlyphSpan

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.Locale

import net.time4j.a0

import org.json.JSONException
import org.json.JSONObject

import app.analytics2.SessionConfigFactory

/**
 * One object serves as the implementation of every listed interface. The kind passed here is
 * stored once by the init block and never changes, so a caller must construct it with the kind
 * that matches the interface method it intends to call.
 */
class ArrayCollector(
    kind: Int,
) : ValueSupplier,
    JsonModelSerializer,
    AppearanceEvent,
    LinkErrorRecovery,
    RequestContent,
    DateConverter,
    SessionConfigFactory {
    /**
     * Read by every when in the class. A value not named in a branch takes that when's else
     * branch. For example, the kind 0 that getInstance uses gets the last JSON model, the
     * disappear event names and the else config value.
     */
    @JvmField
    val kind: Int

    // The second argument is ignored.
    constructor(kind: Int, extra: Any?) : this(kind)

    /**
     * Reads the flag value selected by [kind].
     */
    override fun readConfigValue(): Any? {
        // Each branch first calls get() on one holder and discards the result, then reads a value
        // from another holder and casts it. A cast throws if the stored value has a different
        // type.
        when (kind) {
            21 -> {
                r4.b.get()
                return t4_2.a.a() as Boolean
            }

            22 -> {
                p3_2.b.get()
                return r3_2.b.a() as Boolean
            }

            23 -> {
                c3_2.b.get()
                return e3_2.l.a() as String?
            }

            24 -> {
                c3_2.b.get()
                return e3_2.V.a() as Long
            }

            25 -> {
                c3_2.b.get()
                // The Long is narrowed with toInt, which keeps only the low 32 bits, so a stored
                // value above Int.MAX_VALUE comes back wrapped.
                return (e3_2.q.a() as Long).toInt()
            }

            26 -> {
                c3_2.b.get()
                return e3_2.H.a() as String?
            }

            27 -> {
                j3_2.b.get()
                return l3.d.a() as Boolean
            }

            else -> {
                f4_2.b.get()
                return h4_2.b.a() as Boolean
            }
        }
    }

    override fun isSupported(): Boolean = true

    /**
     * Only kind 8 yields the appear name. Every other kind, including those used for JSON or
     * config, yields the disappear name.
     */
    override fun getVisibilityEventName(): String =
        when (kind) {
            8 -> "onDidAppear"
            else -> "onDidDisappear"
        }

    /**
     * Returns the same constant that fromEpochValue maps to a0.e.
     */
    fun getMaxDateValue(): Long = 365241779741L

    override fun getEventName(): String =
        when (kind) {
            8 -> "topDidAppear"
            else -> "topDidDisappear"
        }

    /**
     * A length of 0 and a null type match writeTo, which writes no bytes.
     */
    override fun getLength(): Long = 0

    override fun getType(): String? = null

    /**
     * Visits only sources that are G_2, so null entries and other source types are skipped. For
     * each one it opens and immediately closes B_2.d on the source directory and its dso_lock
     * file. An exception is logged and the loop continues with the next source, so the method
     * returns true whether or not any source failed.
     */
    override fun waitForSoSources(
        error: UnsatisfiedLinkError?,
        soSources: Array<A_2?>,
    ): Boolean {
        for (source in soSources) {
            if (source is G_2) {
                val soSource: G_2 = (source as G_2)
                Log.e("SoLoader", "Waiting on SoSource " + source.b())
                val path: File = soSource.a
                val lockFile: File = File(path, "dso_lock")
                try {
                    B_2.d(path, lockFile).close()
                } catch (exn: Exception) {
                    Log.e(
                        "fb-UnpackingSoSource",
                        "Encountered exception during wait for unpacking trying to acquire file lock for " +
                            soSource.javaClass.getName() +
                            " (" +
                            path +
                            "): ",
                        exn,
                    )
                }
            }
        }
        return true
    }

    @Throws(IOException::class)
    override fun writeTo(out: OutputStream?) {
        // The !! throws NullPointerException for a null stream. Otherwise the stream is only
        // flushed.
        out!!.flush()
    }

    /**
     * The cast of extension to the kind's model type throws ClassCastException if the caller pairs
     * the wrong kind with the model. putOpt does nothing when the value is null, so null fields
     * are left out of the JSON instead of being written as JSON null.
     */
    override fun toJson(extension: JsonModel): JSONObject {
        when (kind) {
            1 -> {
                val sessionBalanceRequest = extension as SessionBalanceRequest
                val result: JSONObject = JSONObject()
                try {
                    result.putOpt("sessionData", sessionBalanceRequest.sessionData)
                    // Nested objects go through JsonSerializers with the nested type's SERIALIZER,
                    // so their keys are decided by that serializer.
                    result.putOpt(
                        "paymentMethod",
                        JsonSerializers.serialize(sessionBalanceRequest.paymentMethod, PaymentMethodDetails.SERIALIZER),
                    )
                    result.putOpt(
                        "amount",
                        JsonSerializers.serialize(sessionBalanceRequest.amount, Amount.SERIALIZER),
                    )
                    return result
                } catch (e: JSONException) {
                    // A JSONException is rethrown as JsonSerializationException naming the model
                    // class, a pattern every branch repeats.
                    throw JsonSerializationException(SessionBalanceRequest::class.java, e)
                }
            }

            3 -> {
                val appData: AppData = extension as AppData
                try {
                    val result: JSONObject = JSONObject()
                    result.putOpt("id", appData.id)
                    result.putOpt("name", appData.name)
                    result.putOpt(
                        "appIdentifierInfo",
                        JsonSerializers.serialize(appData.appIdentifierInfo, AppIdentifierInfo.SERIALIZER),
                    )
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(AppData::class.java, e)
                }
            }

            5 -> {
                val twintSdkData: TwintSdkData = extension as TwintSdkData
                try {
                    val result: JSONObject = JSONObject()
                    result.putOpt("token", twintSdkData.token)
                    result.putOpt("isStored", twintSdkData.isStored)
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(TwintSdkData::class.java, e)
                }
            }

            7 -> {
                val submitFingerprintRequest = extension as SubmitFingerprintRequest
                val result: JSONObject = JSONObject()
                try {
                    // The field encodedFingerprint is written under the key fingerprintResult, and
                    // fromJson kind 7 reads the same key back.
                    result.putOpt("fingerprintResult", submitFingerprintRequest.encodedFingerprint)
                    result.putOpt("paymentData", submitFingerprintRequest.paymentData)
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(SubmitFingerprintRequest::class.java, e)
                }
            }

            9 -> {
                val publicKeyResponse = extension as PublicKeyResponse
                val result: JSONObject = JSONObject()
                try {
                    result.putOpt("publicKey", publicKeyResponse.publicKey)
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(PublicKeyResponse::class.java, e)
                }
            }

            11 -> {
                val achDirectDebitPaymentMethod = extension as ACHDirectDebitPaymentMethod
                try {
                    val result: JSONObject = JSONObject()
                    result.putOpt("type", achDirectDebitPaymentMethod.type)
                    result.putOpt("checkoutAttemptId", achDirectDebitPaymentMethod.checkoutAttemptId)
                    result.putOpt("sdkData", achDirectDebitPaymentMethod.sdkData)
                    result.putOpt("encryptedBankAccountNumber", achDirectDebitPaymentMethod.encryptedBankAccountNumber)
                    result.putOpt("encryptedBankLocationId", achDirectDebitPaymentMethod.encryptedBankLocationId)
                    result.putOpt("ownerName", achDirectDebitPaymentMethod.ownerName)
                    result.putOpt("storedPaymentMethodId", achDirectDebitPaymentMethod.storedPaymentMethodId)
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(ACHDirectDebitPaymentMethod::class.java, e)
                }
            }

            else -> {
                val onlineBankingCZPaymentMethod = extension as OnlineBankingCZPaymentMethod
                try {
                    val result: JSONObject = JSONObject()
                    result.putOpt("type", onlineBankingCZPaymentMethod.type)
                    result.putOpt("checkoutAttemptId", onlineBankingCZPaymentMethod.checkoutAttemptId)
                    result.putOpt("sdkData", onlineBankingCZPaymentMethod.sdkData)
                    result.putOpt("issuer", onlineBankingCZPaymentMethod.issuer)
                    return result
                } catch (e: JSONException) {
                    throw JsonSerializationException(OnlineBankingCZPaymentMethod::class.java, e)
                }
            }
        }
    }

    /**
     * Mirrors toJson kind by kind. Missing optional strings become null through getStringOrNull,
     * and optJSONObject returns null for a nested object that is missing or not an object.
     */
    override fun fromJson(json: JSONObject): JsonModel {
        when (kind) {
            1 -> {
                try {
                    val sessionData: String? = JsonFields.getStringOrNull(json, "sessionData")
                    return SessionBalanceRequest(
                        if (sessionData != null) sessionData else "",
                        JsonSerializers.deserialize(json.optJSONObject("paymentMethod"), PaymentMethodDetails.SERIALIZER) as PaymentMethodDetails?,
                        JsonSerializers.deserialize(json.optJSONObject("amount"), Amount.SERIALIZER) as Amount?,
                    )
                } catch (e: JSONException) {
                    throw JsonSerializationException(SessionBalanceRequest::class.java, e)
                }
            }

            3 -> return AppData(
                JsonFields.getStringOrNull(json, "id"),
                JsonFields.getStringOrNull(json, "name"),
                JsonSerializers.deserialize(json.optJSONObject("appIdentifierInfo"), AppIdentifierInfo.SERIALIZER) as AppIdentifierInfo?,
            )

            5 -> {
                try {
                    // getString throws JSONException when token is missing, and that reaches the
                    // catch below. isStored is true only when the stored boolean is true, so a
                    // missing or null value gives false.
                    return TwintSdkData(json.getString("token"), JsonFields.getBooleanOrNull(json, "isStored") == true)
                } catch (e: JSONException) {
                    throw JsonSerializationException(TwintSdkData::class.java, e)
                }
            }

            7 -> {
                try {
                    return SubmitFingerprintRequest(
                        JsonFields.getStringOrNull(json, "fingerprintResult"),
                        JsonFields.getStringOrNull(json, "paymentData"),
                    )
                } catch (e: JSONException) {
                    throw JsonSerializationException(SubmitFingerprintRequest::class.java, e)
                }
            }

            9 -> {
                try {
                    val publicKey: String? = JsonFields.getStringOrNull(json, "publicKey")
                    // As in kind 1, a missing publicKey becomes an empty string instead of null.
                    return PublicKeyResponse(if (publicKey != null) publicKey else "")
                } catch (e: JSONException) {
                    throw JsonSerializationException(PublicKeyResponse::class.java, e)
                }
            }

            11 -> return ACHDirectDebitPaymentMethod(
                JsonFields.getStringOrNull(json, "type"),
                JsonFields.getStringOrNull(json, "checkoutAttemptId"),
                JsonFields.getStringOrNull(json, "sdkData"),
                JsonFields.getStringOrNull(json, "encryptedBankAccountNumber"),
                JsonFields.getStringOrNull(json, "encryptedBankLocationId"),
                JsonFields.getStringOrNull(json, "ownerName"),
                JsonFields.getStringOrNull(json, "storedPaymentMethodId"),
            )

            else -> return OnlineBankingCZPaymentMethod(
                JsonFields.getStringOrNull(json, "type"),
                JsonFields.getStringOrNull(json, "checkoutAttemptId"),
                JsonFields.getStringOrNull(json, "sdkData"),
                JsonFields.getStringOrNull(json, "issuer"),
            )
        }
    }

    fun buildSessionConfig(
        checkoutConfiguration: CheckoutConfig,
        locale: Locale?,
        commonComponentParams: CommonComponentParams?,
        genericComponentParams: GenericComponentParams?,
    ): SessionConfig {
        // The minPrice property of the payment config built from the same four arguments becomes
        // the first SessionConfig argument.
        val config: AddressLookupCustomization =
            PaymentModelSerializer.buildPaymentConfig(checkoutConfiguration, locale, commonComponentParams, genericComponentParams)
                .minPrice
        // The first payment method type that has its own configuration wins.
        var storedComponent: PaymentMethodConfig? = null
        // The iteration order of supportedTypes decides which configuration is used when more than
        // one type is configured.
        for (type in (PaymentMethodTypes.supportedTypes as Iterable<*>)) {
            val storedCandidate: PaymentMethodConfig? =
                checkoutConfiguration.getConfiguration(type as String?) as PaymentMethodConfig?
            if (storedCandidate != null) {
                storedComponent = storedCandidate
                break
            }
        }

        val instantPaymentsEnabled: Boolean
        // Given common params force true. Otherwise the chain is: the stored component's setting,
        // then the checkout configuration's setting, then true. Example: with null common params,
        // no configured type, and checkout instantPaymentsEnabled = false, the result is false.
        if (commonComponentParams == null) {
            var prefer: Boolean? = null
            if (storedComponent != null) {
                prefer = storedComponent.instantPaymentsEnabled
            }
            instantPaymentsEnabled = prefer ?: (checkoutConfiguration.instantPaymentsEnabled ?: true)
        } else {
            instantPaymentsEnabled = true
        }

        // Defaults to true when no type was configured or the found configuration leaves the value
        // null.
        val removeStoredPaymentEnabled: Boolean = storedComponent?.removeStoredPaymentEnabled ?: true

        // The fourth argument is always true.
        return SessionConfig(
            config,
            instantPaymentsEnabled,
            removeStoredPaymentEnabled,
            true,
        )
    }

    /**
     * Casts the value to a0, throwing ClassCastException for any other type. It passes a(), b()
     * and c() to t0_2.b0, then converts that day count from the UTC scale to the modified Julian
     * date scale.
     */
    fun toEpochValue(value: Any): Long {
        val date: a0 = value as a0
        return EpochDays.UTC.transform(
            t0_2.b0(date.a(), date.b(), date.c()),
            EpochDays.MODIFIED_JULIAN_DATE,
        )
    }

    /**
     * This is the inverse of toEpochValue. The two boundary values bypass conversion and return
     * fixed a0 instances.
     */
    fun fromEpochValue(epoch: Long): Any {
        return when (epoch) {
            -365243219892L -> a0.d
            365241779741L -> a0.e
            else -> {
                // Packed as year << 32 | month << 16 | day.
                val parts: Long = t0_2.c0(
                    EpochDays.MODIFIED_JULIAN_DATE.transform(
                        epoch,
                        EpochDays.UTC,
                    ),
                )
                // Month and day are masked to 8 bits each. Example: parts = (2024 shl 32) or (3
                // shl 16) or 15 unpacks to 2024, 3 and 15.
                a0.A((parts shr 32).toInt(), (parts shr 16 and 0xFFL).toInt(), (parts and 0xFFL).toInt(), true)
            }
        }
    }

    /**
     * instance is a public mutable field, so code outside getInstance can replace it or reset it
     * to null.
     */
    companion object {
        @JvmField
        var instance: ArrayCollector? = null

        /**
         * Returns the shared instance, creating it with kind 0 on first use.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ArrayCollector {
            // @Synchronized locks on the companion object, so two threads calling at once cannot
            // create two instances. Writing the field directly bypasses that lock.
            if (instance == null) {
                instance = ArrayCollector(0)
            }
            return instance!!
        }

        /**
         * Widens a collapsed selection by the given offsets (counted in code points when
         * [deleteEntireIceRun] is set), extends the range over every [GlyphSpan] it touches
         * and deletes it. Returns false when nothing was deleted.
         */
        @JvmStatic
        fun deleteSpansAroundSelection(
            s: BatchEditConnection,
            editable: Editable?,
            offsetStart: Int,
            offsetEnd: Int,
            deleteEntireIceRun: Boolean,
        ): Boolean {
            // Negative offsets are rejected before any work.
            if (editable == null || offsetStart < 0 || offsetEnd < 0) {
                return false
            }
            var selectionStart: Int = Selection.getSelectionStart(editable)
            var selectionEnd: Int = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor qualifies. A missing selection (-1) or a real range makes
            // the method return false without deleting.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            if (deleteEntireIceRun) {
                // Move the start back and the end forward by the requested number of code points,
                // failing if that would split a surrogate pair.
                var charactersLeftToAdjust: Int = Math.max(offsetStart, 0)
                var passedSpan: Boolean = false
                val length: Int = editable.length
                // A cursor beyond the text length becomes -1. The loop is then skipped and the
                // later check returns false.
                if (selectionStart < 0 || length < selectionStart) {
                    selectionStart = -1
                }
                while (selectionStart >= 0 && length >= selectionStart) {
                    if (charactersLeftToAdjust == 0) {
                        // Successfully adjusted all the requested amount.
                        break
                    }
                    // The backward walk decrements before reading. A low surrogate sets
                    // passedSpan, and the next character must be its high surrogate before the
                    // pair counts as one. Example: in "ab😀c" with the cursor at 4 and offsetStart
                    // 1, index 3 is a low surrogate and index 2 a high one, so start becomes 2.
                    selectionStart--
                    if (selectionStart < 0) {
                        if (passedSpan) {
                            // Unpaired surrogate.
                            selectionStart = -1
                        } else {
                            // We ran out of characters. This is not a failure case.
                            selectionStart = 0
                        }
                        break
                    }
                    // Reaching index 0 with requests left clamps to 0 instead of failing, unless a
                    // low surrogate is still waiting for its partner.
                    val c: Char = editable.get(selectionStart)
                    if (passedSpan) {
                        if (Character.isHighSurrogate(c)) {
                            charactersLeftToAdjust--
                            passedSpan = false
                        } else {
                            // Unpaired surrogate.
                            selectionStart = -1
                            break
                        }
                    } else if (!Character.isSurrogate(c)) {
                        charactersLeftToAdjust--
                    } else if (Character.isHighSurrogate(c)) {
                        // Unpaired surrogate.
                        selectionStart = -1
                        break
                    } else {
                        passedSpan = true
                    }
                }
                charactersLeftToAdjust = Math.max(offsetEnd, 0)
                passedSpan = false
                val length1: Int = editable.length
                if (selectionEnd < 0 || length1 < selectionEnd) {
                    selectionEnd = -1
                }
                // The forward walk reads at selectionEnd and then advances. A high surrogate must
                // be followed by a low one, and the pair consumes one unit of offsetEnd.
                while (selectionEnd >= 0 && length1 >= selectionEnd) {
                    if (charactersLeftToAdjust == 0) {
                        // Successfully adjusted all the requested amount.
                        break
                    }
                    if (selectionEnd >= length1) {
                        // We ran out of characters.
                        if (passedSpan) {
                            // Unpaired surrogate.
                            selectionEnd = -1
                            break
                        } else {
                            // This is not a failure case.
                            selectionEnd = length1
                            break
                        }
                    }
                    val c: Char = editable.get(selectionEnd)
                    if (passedSpan) {
                        if (Character.isLowSurrogate(c)) {
                            charactersLeftToAdjust--
                            selectionEnd++
                            passedSpan = false
                        } else {
                            // Unpaired surrogate.
                            selectionEnd = -1
                            break
                        }
                    } else if (!Character.isSurrogate(c)) {
                        charactersLeftToAdjust--
                        selectionEnd++
                    } else if (Character.isLowSurrogate(c)) {
                        // Unpaired surrogate.
                        selectionEnd = -1
                        break
                    } else {
                        selectionEnd++
                        passedSpan = true
                    }
                }
                // Either walk landing on -1 means the requested distance would have split a
                // surrogate pair, so nothing is deleted.
                if (selectionStart == -1 || selectionEnd == -1) {
                    return false
                }
            } else {
                // Without the flag, offsets count UTF-16 chars and are clamped to the text bounds.
                // A result inside a pair can still be widened by the span step below.
                selectionStart = Math.max(selectionStart - offsetStart, 0)
                selectionEnd = Math.min(selectionEnd + offsetEnd, editable.length)
            }
            // Now that we've determined the final selection, grab all the spans that intersect
            // with it so we can remove them.
            val spans: Array<GlyphSpan>? = editable.getSpans(selectionStart, selectionEnd, GlyphSpan::class.java)
            // With no GlyphSpan in range, the method returns false and deletes nothing, even when
            // the widened range holds plain text.
            if (spans == null || spans.size == 0) {
                return false
            }
            // Grows the range to the union of itself and every intersecting span, so a span that
            // only partly overlaps is removed whole.
            for (span: GlyphSpan in spans) {
                val spanStart: Int = editable.getSpanStart(span)
                val spanEnd: Int = editable.getSpanEnd(span)
                selectionStart = Math.min(spanStart, selectionStart)
                selectionEnd = Math.max(spanEnd, selectionEnd)
            }
            // Clamps again in case a span reports bounds outside the text.
            val start: Int = Math.max(selectionStart, 0)
            val end: Int = Math.min(selectionEnd, editable.length)

            // The delete sits between beginBatchEdit and endBatchEdit on the given connection.
            s.beginBatchEdit()
            editable.delete(start, end)
            s.endBatchEdit()
            return true
        }

        /**
         * Drops the first path character and parses the rest, so "/42" gives 42. A null path
         * throws IllegalStateException, and a non-numeric remainder throws NumberFormatException.
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun parseIdFromPath(target: NavigationTarget): Int = checkNotNull(target.uri.getPath()).substring(1).toInt()

        /**
         * Adds [ev] to [velocityTracker] in raw screen coordinates, then moves the event back
         * to where it was.
         *
         * @param velocityTracker the tracker to add the offset MotionEvent to.
         * @param ev              the original MotionEvent.
         */
        @JvmStatic
        fun addMovementWithRawOffset(
            velocityTracker: VelocityTracker,
            ev: MotionEvent,
        ) {
            // The deltas are the distance from view-local to screen coordinates. Example: rawX 300
            // and x 100 give 200, so the tracker sees x = 300.
            val deltaXToView: Float = ev.getRawX() - ev.x
            val deltaYToView: Float = ev.getRawY() - ev.y
            // Raw coordinates keep the velocity stable when the view itself moves during the
            // gesture, because view-local positions would shift with it.
            ev.offsetLocation(deltaXToView, deltaYToView)
            velocityTracker.addMovement(ev)
            // Put the original MotionEvent back to where it was.
            ev.offsetLocation(-deltaXToView, -deltaYToView)
        }
    }

    /**
     * The only place kind is assigned. The secondary constructor reaches it through the primary
     * constructor.
     */
    init {
        this.kind = kind
    }
}
