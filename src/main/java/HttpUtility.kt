/*
 * Bridges blocking Retrofit calls into a suspended coroutine by resuming its Continuation, logging
 * each failure under the "RASP" tag with the url and resuming with null. Every helper runs
 * makeCall on the caller's thread. Success is either reported as "OK" or handed to
 * doWhenSuccessful, which must resume the continuation itself.
 */
package com.jalvalix.rasp.impl.api

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import okhttp3.ResponseBody
import retrofit2.Response

class HttpUtility {
    companion object {
        /**
         * Only a 2xx response counts as success, and its body is ignored. For example, a 404 logs
         * "<url> error code 404" and resumes with null.
         */
        fun <T> handleResponse(
            url: String,
            makeCall: () -> Response<T>,
            continuation: Continuation<String?>
        ) {
            // Throwable is caught so that I/O errors and anything else thrown by makeCall still
            // resume the coroutine instead of leaving it suspended.
            try {
                val response = makeCall()
                if (!response.isSuccessful) {
                    Log.e("RASP", "$url error code ${response.code()}")
                    continuation.resume(null)
                    // Returning here keeps the continuation from being resumed twice, which would
                    // throw.
                    return
                }
                continuation.resume("OK")

            } catch (e: Throwable) {
                Log.e("RASP", "$url error ${e.message}")
                continuation.resume(null)
            }
        }

        // On success the continuation is left to doWhenSuccessful to resume
        fun <T, U> handleResponse(
            url: String,
            makeCall: () -> Response<T>,
            continuation: Continuation<U?>,
            doWhenSuccessful: (Response<T>) -> Unit,
        ) {
            try {
                val response = makeCall()
                if (!response.isSuccessful) {
                    Log.e("RASP", "$url error code ${response.code()}")
                    continuation.resume(null)
                    return
                }
                // Exceptions thrown by the callback are caught below and resume with null.
                doWhenSuccessful(response)
            } catch (e: Throwable) {
                Log.e("RASP", "$url error ${e.message}")
                continuation.resume(null)
            }
        }

        /**
         * No status check is made here, so a failure is seen only when makeCall throws.
         */
        fun <U> handleResponseContinuation(
            url: String,
            makeCall: () -> ResponseBody,
            continuation: Continuation<U?>,
            doWhenSuccessful: (ResponseBody) -> Unit,
        ) {
            try {
                doWhenSuccessful(makeCall())
            } catch (e: Throwable) {
                Log.e("RASP", "$url error ${e.message}")
                continuation.resume(null)
            }
        }
    }
}
