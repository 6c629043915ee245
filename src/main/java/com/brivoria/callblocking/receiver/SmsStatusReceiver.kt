/*
 * Handles send-status broadcasts for outgoing SMS. On SMS_SENT with a positive system_id and an OK
 * result code, it marks the provider row as sent and complete, then sets the matching row in the
 * app's messages table to sent. SMS_DELIVERED and any other action change nothing.
 */
package com.brivoria.callblocking.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import app.model.MessageDatabase

class SmsStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val repository = MessageDatabase.getOrCreate(context)
        // -1 is returned when the extra is absent, and the positive-id check below rejects it.
        val systemId = intent.getLongExtra("system_id", -1)
        val contentResolver = context.contentResolver

        when (intent.action) {
            "SMS_SENT" -> {
                // Mark the message as sent in the system provider and in the app's database
                val messageValues = ContentValues().apply {
                    put("type", Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT)
                    put("status", Telephony.TextBasedSmsColumns.STATUS_COMPLETE)
                }
                // resultCode is the result attached to this broadcast. Any code other than
                // RESULT_OK leaves both rows unchanged.
                if (systemId > 0 && resultCode == Activity.RESULT_OK) {
                    // The provider row is updated first, then the app's "messages" row linked to
                    // it by system_id.
                    contentResolver.update(Uri.parse("content://sms/$systemId"), messageValues, null, null)
                    val messageTableValues = ContentValues().apply {
                        put("type", Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT)
                    }
                    // Only the type column changes in the app table; status is written to the
                    // provider row alone.
                    repository.writableDatabase.update(
                        "messages",
                        messageTableValues,
                        "system_id=?",
                        arrayOf("$systemId")
                    )
                }
            }
            "SMS_DELIVERED" -> {
            }
        }
    }
}
