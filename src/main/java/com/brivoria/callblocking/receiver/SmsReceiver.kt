/*
 * Receives incoming SMS broadcasts and joins multipart segments per sender. On an IO coroutine it
 * either stores each message directly or first asks the blocker whether the sender is blocked,
 * depending on a switch read from shared preferences on every broadcast. goAsync keeps the
 * broadcast pending until every sender has been handled. Storing writes the message to the system
 * SMS provider first, then to the app's own database, and links the two rows by the provider row
 * id.
 */
package com.brivoria.callblocking.receiver

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import android.telephony.SmsMessage
import blocking.Blocker
import app.callblock.CallBlocker
import app.model.BlockResult
import app.model.MessageDatabase
import blocking.BlockerRegistry
import com.melnerio.stmutils.restapi.RestApiClient
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmsReceiver : BroadcastReceiver() {

    data class AssembledMessage(
        val body: String,
        // First SmsMessage of this sender — used for metadata (protocol, timestamps, etc.)
        val firstSegment: SmsMessage
    )

    private val countryIso = Locale.getDefault().country // ISO 3166-1 alpha-2 for PhoneNumberUtils
    private var apiClient: RestApiClient = RestApiClient(false)
    /**
     * The blocker is read once, when the receiver instance is created. If it is null, every lookup
     * reports "not blocked" and no event is logged.
     */
    private var blocker: Blocker? = BlockerRegistry.blocker

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return

        val prefs = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE)
        val callScreeningEnabled = prefs.getBoolean("CallScreeningState", false)

        val db = MessageDatabase.getOrCreate(context)

        // Multipart messages arrive as several PDUs; join their bodies per sender
        val allMessages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
        // LinkedHashMap keeps senders in first-arrival order, so their messages are stored in that
        // order.
        val grouped = LinkedHashMap<String, AssembledMessage>()
        for (sms in allMessages) {
            // Segments without an originating address are dropped.
            val sender = sms.originatingAddress ?: continue
            val existing = grouped[sender]
            // Bodies are concatenated in arrival order. For example, segments "Hel" and "lo" from
            // one sender become "Hello".
            grouped[sender] =
                if (existing == null) AssembledMessage(sms.messageBody ?: "", sms)
                else existing.copy(body = existing.body + (sms.messageBody ?: "")) // preserves firstSegment
        }

        // The broadcast stays open until every message is handled, so the process is kept alive and
        // a blocked message can still be aborted.
        val pendingResult = goAsync()
        if (!callScreeningEnabled) {
            // Screening is off: store every message without a block check
            CoroutineScope(Dispatchers.IO).launch {
                grouped.forEach { (rawSender, message) ->
                    normalizeNumber(rawSender) ?: return@forEach
                    // The raw sender is what gets stored. Normalization here only filters out
                    // addresses whose formatting throws.
                    storeSms(context, db, message.firstSegment, rawSender, message.body)
                }
                pendingResult.finish()
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                grouped.forEach { (rawSender, message) ->
                    val normalized = normalizeNumber(rawSender) ?: return@forEach
                    // isNumberBlocked does not throw, because a failing lookup comes back as "not
                    // blocked".
                    val blockResult = isNumberBlocked(normalized)

                    blocker?.let { (it as CallBlocker).logSmsEvent(Date(), normalized, blockResult.blocked) }

                    // A blocked sender is skipped and the loop moves on to the remaining senders.
                    // abortBroadcast is called once for each blocked sender.
                    if (blockResult.blocked) {
                        pendingResult.abortBroadcast() // prevent other apps from receiving
                        return@forEach
                    }

                    storeSms(context, db, message.firstSegment, rawSender, message.body)
                }
                pendingResult.finish()
            }
        }
    }

    /**
     * Returns null for a null input or when formatting throws. Addresses containing "@" pass
     * through unchanged, and a number that cannot be turned into E.164 falls back to the original
     * string. For example, with countryIso "US", "(650) 555-1234" becomes "+16505551234".
     */
    private fun normalizeNumber(number: String?): String? {
        if (number == null) return null
        return try {
            if (!number.contains("@")) {
                PhoneNumberUtils.formatNumberToE164(number, countryIso) ?: number
            } else {
                number
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Any exception from the lookup is logged and treated as "not blocked", so a failing check
     * lets the message through.
     */
    private suspend fun isNumberBlocked(number: String): BlockResult {
        return try {
            (blocker as CallBlocker?)?.shouldBlockCall(number) ?: BlockResult(false, false)
        } catch (e: Exception) {
            (blocker as CallBlocker?)?.logEx("CSDB Is Number Blocked failing", e)
            e.printStackTrace()
            BlockResult(false, false)
        }
    }

    private fun storeSms(
        context: Context,
        repository: MessageDatabase,
        sms: SmsMessage,
        address: String?,
        body: String?
    ) {
        // The date column holds the local receive time, while date_sent holds the sender-side
        // timestamp carried in the PDU.
        val values = ContentValues().apply {
            put("address", address)
            put("body", body)
            put("date", System.currentTimeMillis())
            put("date_sent", sms.timestampMillis)
            put("type", Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX)
            put("protocol", sms.protocolIdentifier)
            put("read", 0)
            put("seen", 0)
            put("status", Telephony.TextBasedSmsColumns.STATUS_NONE)
            put(
                "reply_path_present",
                if (sms.isReplyPathPresent) 1 else 0
            )
            put("subject", sms.pseudoSubject ?: "")
            put("service_center", sms.serviceCenterAddress)
            put("locked", 0)
            put("sub_id", 1)
            put("error_code", 0)
            put("creator", "com.brivoria")
            if (address != null) {
                // thread_id is looked up through the repository only when there is an address.
                // Otherwise the column is left out.
                put("thread_id", repository.getOrCreateThreadId(address))
            }
        }

        val messageUri: Uri? = context.contentResolver?.insert(
            Uri.parse("content://sms/inbox"),
            values
        )

        // The same values, provider columns included, are reused for the app database row, with
        // system_id added.
        values.put(
            "system_id",
            messageUri?.lastPathSegment?.toLongOrNull()
        )
        // A failed app-database write is printed and swallowed, and the provider row it was linked
        // to remains.
        try {
            repository.insertMessage(values, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
