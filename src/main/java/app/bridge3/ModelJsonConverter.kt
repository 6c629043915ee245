/*
 * Converts several checkout model objects to and from org.json objects, using the integer kind
 * fixed at construction to pick which model type each conversion handles. The same kind also picks
 * the value resolveFlag returns and the handler and event names this object reports. The other
 * interface methods pass through to the system clock, ModuleUtils, a snapshot's value or an item's
 * size. The companion object builds ValueFuture instances that are either completed at once with a
 * result or error, or completed later by work handed to an Executor, and loadNativeLibrary wraps a
 * System.load call in a check of Registry entries that does not depend on kind.
 */
package app.bridge3

import snapshots.Snapshot
import dispatch.DispatchRunnable
import results.FailureResult
import collectors.TimedArrayItemCollector
import parsing.JsonFields
import serialization.JsonSerializers
import items.SizedItem
import nativelib.Listener
import nativelib.Registry
import analytics.AnalyticsSink
import app.future.CallbackRunnable
import app.future.Callback2
import app.future.ValueFuture
import adyen.serialization.CashAppPayDelegate
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.BalanceResult
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.action.WeChatPaySdkData
import com.adyen.checkout.components.core.internal.data.model.StatusResponse
import com.adyen.checkout.components.core.paymentmethod.BlikPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.OnlineBankingPLPaymentMethod
import com.adyen.checkout.sessions.core.internal.data.model.SessionCancelOrderRequest
import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.l3
import com.google.android.gms.internal.measurement.o3
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r4
import com.google.android.gms.internal.measurement.t4_2
import com.google.android.gms.internal.measurement.x4
import com.google.android.gms.internal.measurement.z4_2
import errors.ErrorResult
import errors.JsonSerializationException
import modules.ModuleUtils
import installments.CallbackTarget
import monitoring.PradeoCollector
import org.json.JSONException
import org.json.JSONObject
import model.ModelObject
import model.ModelSerializer
import flags.FlagProvider
import sizing.ObjectSizer
import events.HandlerInfo
import modules.ContextProbe
import markers.Marker
import android.content.Context
import android.os.SystemClock
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * An instance converts exactly one model type: toJson and fromJson both switch on kind, and each
 * branch casts or builds that type. Kinds 1, 3, 5, 9 and 11 have their own branches, and every
 * other value takes the OnlineBankingPLPaymentMethod branch, so passing an object of a different
 * type throws ClassCastException at the cast.
 */
class ModelJsonConverter(@JvmField val kind: Int) : ModelSerializer<ModelObject>, FlagProvider,
    TimedArrayItemCollector, ObjectSizer, HandlerInfo, ContextProbe, PradeoCollector,
    Marker, AnalyticsSink {

    companion object {
        /**
         * Static field exposed to Java with no accessors; it starts null and nothing in this class
         * assigns it.
         */
        @JvmField
        var instance: ModelJsonConverter? = null

        @JvmStatic
        fun runOnExecutor(target: CallbackTarget, callback: Callback2, future: ValueFuture, executor: Executor) {
            // Only the hand-off to the executor is guarded here; an exception thrown later inside
            // the running CallbackRunnable is not caught by this block.
            try {
                executor.execute(CallbackRunnable(callback, future, target, 0))
            } catch (exception: Exception) {
                // If the executor rejects the task, target is failed at once with the exception,
                // so anything waiting on it still gets an outcome instead of hanging.
                target.fail(FailureResult(exception))
            }
        }

        @JvmStatic
        fun callAsync(callable: Callable<*>, executor: Executor): ValueFuture {
            // This target both receives the outcome of the callable and supplies the future that
            // is returned at the end.
            val target = CallbackTarget(10)
            try {
                // DispatchRunnable gets the target so it can complete it when the callable
                // finishes; a rejected submission fails the target instead.
                executor.execute(DispatchRunnable(18, callable, target))
            } catch (exception: Exception) {
                target.fail(FailureResult(exception))
            }
            // Returned without waiting, so the caller usually gets a pending future that completes
            // later on the executor's thread.
            return target.result as ValueFuture
        }

        @JvmStatic
        fun forError(exception: Exception): ValueFuture {
            val future = ValueFuture()
            // Completion state changes under future.lock, so a thread waiting on that lock never
            // sees done set while failure is still unset.
            synchronized(future.lock) {
                // Keeps the set-once rule: a future that already has an outcome refuses a second
                // one.
                if (future.done) {
                    throw IllegalStateException("Cannot set the error on a completed task.")
                }
                future.done = true
                future.failure = exception
                (future.lock as java.lang.Object).notifyAll()
                future.notifyListeners()
                return future
            }
        }

        @JvmStatic
        fun forResult(value: Any?): ValueFuture {
            // Null and Boolean results reuse shared prebuilt futures, so forResult(true) returns
            // the same object every time and callers must not try to complete it again.
            if (value == null) {
                return ValueFuture.NULL_RESULT
            }
            if (value is Boolean) {
                return if (value) ValueFuture.TRUE_RESULT else ValueFuture.FALSE_RESULT
            }
            val future = ValueFuture()
            // set reports false when the future is already complete; for a future created on the
            // line above it is expected to succeed.
            if (!future.set(value)) {
                throw IllegalStateException("Cannot set the result of a completed task.")
            }
            return future
        }
    }

    /**
     * Each branch calls get() on one holder and then reads and casts a value through another,
     * always in that order. Kinds 23, 24 and 25 return a number (Long for 23, Int for 24 and 25);
     * all other kinds return a Boolean. A stored value of another type makes the cast throw.
     */
    override fun resolveFlag(): Any {
        when (kind) {
            21 -> {
                x4.b.get()
                val value = z4_2.a.a() as Boolean
                return value
            }
            22 -> {
                o3.b.get()
                val value = q3_2.b.a() as Boolean
                return value
            }
            23 -> {
                c3_2.b.get()
                val value = e3_2.b0.a() as Long
                return value
            }
            24 -> {
                c3_2.b.get()
                // toInt keeps only the low 32 bits, so a stored 4294967297L comes back as 1.
                return (e3_2.m.a() as Long).toInt()
            }
            25 -> {
                c3_2.b.get()
                return (e3_2.o.a() as Long).toInt()
            }
            26 -> {
                j3_2.b.get()
                val value = l3.c.a() as Boolean
                return value
            }
            27 -> {
                B3_2.b.get()
                val value = D3_2.a.a() as Boolean
                return value
            }
            else -> {
                r4.b.get()
                val value = t4_2.d.a() as Boolean
                return value
            }
        }
    }

    override fun now(): Long {
        // Milliseconds since boot, counting deep sleep, and never moving backwards, so wall-clock
        // changes do not affect intervals measured with it.
        return SystemClock.elapsedRealtime()
    }

    override fun sizeOf(item: Any): Int {
        // Every item passed in must be a SizedItem; anything else throws ClassCastException.
        return (item as SizedItem).size()
    }

    override fun checkFlag(context: Context, key: String, defaultValue: Boolean): Int {
        return ModuleUtils.checkFlag(context, key, defaultValue)
    }

    override fun snapshotValue(snapshot: Snapshot): Any? {
        return snapshot.value
    }

    override fun findVersion(context: Context, key: String): Int {
        return ModuleUtils.findVersion(context, key)
    }

    override fun getHandlerName(): String =
        when (kind) {
            // Kind 8 pairs with "topDismiss" in getEventName; change both together so the handler
            // and event names stay matched.
            8 -> "onDismiss"
            else -> "onWillDisappear"
        }

    override fun getEventName(): String =
        when (kind) {
            8 -> "topDismiss"
            else -> "topWillDisappear"
        }

    /**
     * putOpt skips null values, so a null optional field produces no key at all rather than a JSON
     * null.
     */
    override fun toJson(modelObject: ModelObject): JSONObject =
        when (kind) {
            1 -> {
                val request = modelObject as SessionCancelOrderRequest
                val json = JSONObject()
                try {
                    json.putOpt("sessionData", request.sessionData)
                    // The order is first turned into its own JSON object by
                    // OrderRequest.SERIALIZER and then stored as a nested object.
                    json.putOpt(
                        "order",
                        JsonSerializers.serialize(request.order, OrderRequest.SERIALIZER)
                    )
                    json
                } catch (exception: JSONException) {
                    // The JSONException is wrapped together with the model class so the caller can
                    // tell which type failed to serialize.
                    throw JsonSerializationException(SessionCancelOrderRequest::class.java, exception)
                }
            }

            3 -> {
                val result = modelObject as BalanceResult
                val json = JSONObject()
                try {
                    json.putOpt(
                        "balance",
                        JsonSerializers.serialize(result.balance, Amount.SERIALIZER)
                    )
                    // Both amounts go through the same Amount serializer, so they share one nested
                    // shape.
                    json.putOpt(
                        "transactionLimit",
                        JsonSerializers.serialize(result.transactionLimit, Amount.SERIALIZER)
                    )
                    json
                } catch (exception: JSONException) {
                    throw JsonSerializationException(BalanceResult::class.java, exception)
                }
            }

            5 -> {
                val data = modelObject as WeChatPaySdkData
                try {
                    val json = JSONObject()
                    json.putOpt("appid", data.appid)
                    json.putOpt("noncestr", data.noncestr)
                    json.putOpt("packageValue", data.packageValue)
                    json.putOpt("partnerid", data.partnerid)
                    json.putOpt("prepayid", data.prepayid)
                    json.putOpt("sign", data.sign)
                    json.putOpt("timestamp", data.timestamp)
                    json
                } catch (exception: JSONException) {
                    throw JsonSerializationException(WeChatPaySdkData::class.java, exception)
                }
            }

            9 -> {
                val response = modelObject as StatusResponse
                try {
                    val json = JSONObject()
                    // Kinds 5, 9, 11 and the default copy flat string fields only, so their JSON
                    // has no nested objects.
                    json.putOpt("type", response.type)
                    json.putOpt("payload", response.payload)
                    json.putOpt("resultCode", response.resultCode)
                    json
                } catch (exception: JSONException) {
                    throw JsonSerializationException(StatusResponse::class.java, exception)
                }
            }

            11 -> {
                val method = modelObject as BlikPaymentMethod
                try {
                    val json = JSONObject()
                    json.putOpt("type", method.type)
                    json.putOpt("checkoutAttemptId", method.checkoutAttemptId)
                    json.putOpt("sdkData", method.sdkData)
                    json.putOpt("blikCode", method.blikCode)
                    json.putOpt("storedPaymentMethodId", method.storedPaymentMethodId)
                    json
                } catch (exception: JSONException) {
                    throw JsonSerializationException(BlikPaymentMethod::class.java, exception)
                }
            }

            else -> {
                val method = modelObject as OnlineBankingPLPaymentMethod
                try {
                    val json = JSONObject()
                    json.putOpt("type", method.type)
                    json.putOpt("checkoutAttemptId", method.checkoutAttemptId)
                    json.putOpt("sdkData", method.sdkData)
                    json.putOpt("issuer", method.issuer)
                    json
                } catch (exception: JSONException) {
                    throw JsonSerializationException(OnlineBankingPLPaymentMethod::class.java, exception)
                }
            }
        }

    override fun fromJson(json: JSONObject): ModelObject =
        when (kind) {
            1 -> {
                try {
                    val sessionData = JsonFields.optString(json, "sessionData")
                    // A missing sessionData becomes an empty string instead of null; a missing
                    // order stays null.
                    val safeSessionData = sessionData ?: ""
                    val order = JsonSerializers.deserialize(json.optJSONObject("order"), OrderRequest.SERIALIZER) as OrderRequest?
                    SessionCancelOrderRequest(safeSessionData, order)
                } catch (exception: JSONException) {
                    throw JsonSerializationException(SessionCancelOrderRequest::class.java, exception)
                }
            }

            3 -> {
                // Without a "balance" object this throws ErrorResult("Balance not found"), while a
                // missing transactionLimit is simply null. So {"transactionLimit":{...}} fails,
                // but {"balance":{...}} succeeds.
                val balance = JsonSerializers.deserialize(json.optJSONObject("balance"), Amount.SERIALIZER) as Amount?
                    ?: throw ErrorResult("Balance not found", null)
                val transactionLimit = JsonSerializers.deserialize(json.optJSONObject("transactionLimit"), Amount.SERIALIZER) as Amount?
                BalanceResult(balance, transactionLimit)
            }

            5 -> {
                // Each key is read on its own and a missing key does not stop the read. Unlike
                // kind 1, this branch and the ones below it do not wrap JSONException.
                val appid = JsonFields.optString(json, "appid")
                val noncestr = JsonFields.optString(json, "noncestr")
                val packageValue = JsonFields.optString(json, "packageValue")
                val partnerid = JsonFields.optString(json, "partnerid")
                val prepayid = JsonFields.optString(json, "prepayid")
                val sign = JsonFields.optString(json, "sign")
                val timestamp = JsonFields.optString(json, "timestamp")
                WeChatPaySdkData(appid, noncestr, packageValue, partnerid, prepayid, sign, timestamp)
            }

            9 -> {
                val type = JsonFields.optString(json, "type")
                val payload = JsonFields.optString(json, "payload")
                val resultCode = JsonFields.optString(json, "resultCode")
                StatusResponse(type, payload, resultCode)
            }

            11 -> {
                val type = JsonFields.optString(json, "type")
                val checkoutAttemptId = JsonFields.optString(json, "checkoutAttemptId")
                val sdkData = JsonFields.optString(json, "sdkData")
                val blikCode = JsonFields.optString(json, "blikCode")
                val storedPaymentMethodId = JsonFields.optString(json, "storedPaymentMethodId")
                BlikPaymentMethod(type, checkoutAttemptId, sdkData, blikCode, storedPaymentMethodId)
            }

            else -> {
                // Reads the same keys that the default toJson branch writes, so an object passed
                // through toJson and then fromJson keeps its four fields.
                val type = JsonFields.optString(json, "type")
                val checkoutAttemptId = JsonFields.optString(json, "checkoutAttemptId")
                val sdkData = JsonFields.optString(json, "sdkData")
                val issuer = JsonFields.optString(json, "issuer")
                OnlineBankingPLPaymentMethod(type, checkoutAttemptId, sdkData, issuer)
            }
        }

    fun loadNativeLibrary(javaCode: Int, nativeLibraryPath: String) {
        // Any registered listener aborts the load with a NullPointerException.
        val listeners = Registry.entries.get() as Array<Listener?>?
        if (listeners != null && listeners.size > 0) {
            throw NullPointerException()
        }
        try {
            // System.load needs an absolute path to the library file.
            System.load(nativeLibraryPath)
        } finally {
            // The check is repeated in finally, so it runs whether the load succeeded or threw. A
            // NullPointerException raised here replaces any exception thrown by System.load.
            val listeners2 = Registry.entries.get() as Array<Listener?>?
            if (listeners2 != null && listeners2.size > 0) {
                throw NullPointerException()
            }
        }
    }

    /**
     * The delegate is not stored. Kind 15 has no dedicated branch, so instances built this way
     * take every else branch: OnlineBankingPLPaymentMethod conversion, the last flag read, and the
     * "onWillDisappear" and "topWillDisappear" names.
     */
    constructor(delegate: CashAppPayDelegate) : this(15)
}
