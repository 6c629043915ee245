/*
 * Receives the result of an outgoing MMS send: it turns the result code into a readable SmsManager
 * error name, logs it with the HTTP status when one is present, and deletes the PDU file whose
 * path came in the intent. Nothing else is updated, so the result only reaches the log.
 */
package com.brivoria.callblocking.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import java.io.File

class MmsSentReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Action and extra key used by the intent that delivers the send result.
         */
        const val ACTION = "com.brivoria.MMS_SENT"
        const val EXTRA_PDU_PATH = "pduFilePath"
        private const val TAG = "MmsSentReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        println("MDDB On Recv Called")

        // The result code is set by SmsManager when it fires the send PendingIntent.
        val resultCode = resultCode
        // Codes not listed are logged as "UNKNOWN_" followed by the number.
        val reason = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            android.telephony.SmsManager.MMS_ERROR_UNSPECIFIED -> "MMS_ERROR_UNSPECIFIED"
            android.telephony.SmsManager.MMS_ERROR_INVALID_APN -> "MMS_ERROR_INVALID_APN"
            android.telephony.SmsManager.MMS_ERROR_UNABLE_CONNECT_MMS -> "MMS_ERROR_UNABLE_CONNECT_MMS"
            android.telephony.SmsManager.MMS_ERROR_HTTP_FAILURE -> "MMS_ERROR_HTTP_FAILURE"
            android.telephony.SmsManager.MMS_ERROR_IO_ERROR -> "MMS_ERROR_IO_ERROR"
            android.telephony.SmsManager.MMS_ERROR_RETRY -> "MMS_ERROR_RETRY"
            android.telephony.SmsManager.MMS_ERROR_CONFIGURATION_ERROR -> "MMS_ERROR_CONFIGURATION_ERROR"
            android.telephony.SmsManager.MMS_ERROR_NO_DATA_NETWORK -> "MMS_ERROR_NO_DATA_NETWORK"
            android.telephony.SmsManager.MMS_ERROR_INVALID_SUBSCRIPTION_ID -> "MMS_ERROR_INVALID_SUBSCRIPTION_ID"
            android.telephony.SmsManager.MMS_ERROR_INACTIVE_SUBSCRIPTION -> "MMS_ERROR_INACTIVE_SUBSCRIPTION"
            android.telephony.SmsManager.MMS_ERROR_DATA_DISABLED -> "MMS_ERROR_DATA_DISABLED"
            android.telephony.SmsManager.MMS_ERROR_MMS_DISABLED_BY_CARRIER -> "MMS_ERROR_MMS_DISABLED_BY_CARRIER"
            else -> "UNKNOWN_${resultCode}"
        }
        // -1 stands for a missing status, whether the intent is null or the extra is absent.
        val httpStatus = intent?.getIntExtra("android.telephony.extra.MMS_HTTP_STATUS", -1) ?: -1
        // With a missing status the suffix is empty, for example "code=-1 (RESULT_OK)" instead of
        // adding ", httpStatus=...".
        val httpInfo = if (httpStatus != -1) ", httpStatus=${httpStatus}" else ""
        Log.i(TAG, "MDDB MMS send result: code=$resultCode ($reason)$httpInfo")
        println("MDDB MMS send result: code=$resultCode ($reason)$httpInfo")

        val pduPath = intent?.getStringExtra(EXTRA_PDU_PATH)
        if (pduPath != null) {
            try {
                val file = File(pduPath)
                // The file is removed whatever the result code, so a failed send cannot be retried
                // from this PDU; only a successful delete is logged.
                if (file.exists() && file.delete()) {
                    println("MDDB MMS deleted PDU file $pduPath")
                }
            } catch (e: Exception) {
                println("MDDB MMS failed to delete PDU: ${e.message}")
            }
        }
    }
}
