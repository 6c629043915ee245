/*
 * Handles an incoming MMS WAP push: the raw PDU bytes arrive in the "data" extra, and the sender
 * and the m-notification-ind headers are read straight from those bytes. The broadcast is kept
 * open with goAsync while work runs on an IO coroutine. With call screening enabled and a known
 * sender, the work goes to mmsReceive together with the pending result. Otherwise a placeholder
 * "[MMS]" row is inserted into both the system SMS provider and MessageDatabase, and SmsManager is
 * asked to download the message into a FileProvider-shared cache file. The download result later
 * reaches MmsDownloadReceiver, which uses the local row id carried in the intent.
 */
package com.brivoria.callblocking.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import android.telephony.SmsManager
import android.text.format.DateUtils
import androidx.core.content.FileProvider
import blocking.Blocker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.messaging.MmsPduParser
import app.model.BlockResult
import app.model.MessageDatabase
import blocking.BlockerRegistry
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class MmsReceiver : BroadcastReceiver() {
    /**
     * The device locale's country is read once per receiver instance and used as the default
     * region when formatting numbers to E.164.
     */
    private val countryIso: String = Locale.getDefault().country
    /**
     * Taken from BlockerRegistry when the receiver is constructed; it is internal and mutable so
     * another Blocker can be set.
     */
    internal var blocker: Blocker? = BlockerRegistry.blocker

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        // Screening is on only when the "CallScreeningState" flag is stored as true; a missing key
        // counts as off.
        val callScreeningEnabled = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE)
            .getBoolean("CallScreeningState", false)

        val db = MessageDatabase.getOrCreate(context)

        // A push without PDU bytes returns before goAsync, so no pending result is left open.
        val data = intent.getByteArrayExtra("data") ?: return

        val rawSender = extractSenderFromWapPush(data)
        val sender: String? = if (!rawSender.isNullOrEmpty()) {
            try {
                if (!rawSender.contains("@")) {
                    // Phone addresses can carry a "/TYPE=PLMN" suffix that is removed before
                    // formatting, for example "+15551234567/TYPE=PLMN" becomes "+15551234567"; if
                    // formatting gives null the stripped string is kept, and addresses with "@"
                    // are used unchanged.
                    val stripped = rawSender.replace("/TYPE=PLMN", "", ignoreCase = true)
                    PhoneNumberUtils.formatNumberToE164(stripped, countryIso) ?: stripped
                } else {
                    rawSender
                }
            } catch (_: Exception) {
                rawSender
            }
        } else {
            null
        }

        // A notification without Content-Location comes back null; downloadMms then skips the
        // download and the row keeps "[MMS]".
        val notification: MmsPduParser.MmsNotification? = parseWapPushNotification(data)
        // The broadcast stays open until the work below is done, so the process is kept alive and
        // a blocked push can still be aborted.
        val pendingResult = goAsync()

        if (callScreeningEnabled && sender != null) {
            // On this path pendingResult is handed to mmsReceive rather than finished here.
            CoroutineScope(Dispatchers.IO).launch { mmsReceive(sender, context, db, rawSender, notification, pendingResult) }
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The row is inserted before downloading so its id can travel in the result intent to
            // MmsDownloadReceiver.
            val msgId = insertInboxRecord(context, db, sender)
            downloadMms(context, notification, rawSender, msgId)
            // Finishing only after downloadMms returns keeps the process alive until the download
            // request has been handed to SmsManager.
            pendingResult.finish()
        }
    }

    /**
     * A null blocker or any exception from it falls back to BlockResult(false, false); exceptions
     * are also logged through the blocker.
     */
    internal fun isNumberBlocked(insertedNumber: String): BlockResult {
        return try {
            blocker?.shouldBlockCall(insertedNumber) ?: BlockResult(false, false)
        } catch (e: Exception) {
            blocker?.logEx("MMS Is Number Blocked failing", e)
            e.printStackTrace()
            BlockResult(false, false)
        }
    }

    /**
     * Writes the same values first to the system SMS inbox and then to MessageDatabase; the
     * returned value is the local row id from insertMessage.
     */
    internal fun insertInboxRecord(context: Context, db: MessageDatabase, sender: String?): Long {
        val values = ContentValues().apply {
            put("address", sender)
            put("body", "[MMS]")
            put("date", System.currentTimeMillis())
            put("date_sent", System.currentTimeMillis())
            put("type", Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX)
            put("read", 0)
            put("seen", 0)
            put("is_mms", 1)
            put("creator", "com.brivoria")
            // thread_id is set only for a known sender; with a null sender the row has no thread.
            if (sender != null) put("thread_id", db.getOrCreateThreadId(sender))
        }
        try {
            val uri = context.contentResolver?.insert(
                Uri.parse("content://sms/inbox"),
                values,
            )
            // The system row id is the last path segment of the returned URI and is stored as
            // system_id; if the insert throws, system_id is not set but the local insert still
            // happens.
            val systemId = uri?.lastPathSegment?.toLongOrNull()
            values.put("system_id", systemId)
        } catch (_: Exception) { }
        return db.insertMessage(values, false)
    }

    internal fun downloadMms(
        context: Context,
        notification: MmsPduParser.MmsNotification?,
        sender: String?,
        msgId: Long,
    ) {
        if (notification == null) {
            println("MDDB MmsReceiver: no Content-Location in notification — skipping download")
            return
        }

        val contentLocation = notification.contentLocation
        val transactionId = notification.transactionId
        try {
            println("MDDB MmsDownloader starting download from: $contentLocation")
            // PDU files live in the cache directory and are deleted by MmsDownloadReceiver once it
            // is done with them.
            val downloadDir = File(context.cacheDir, "mms_download")
            downloadDir.mkdirs()
            // Remove leftover PDU files older than one hour
            try {
                // Files not modified in the last hour (3,600,000 ms) are treated as left over from
                // earlier downloads and removed.
                val cutoff = System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS
                downloadDir.listFiles()?.forEach { old ->
                    if (old.lastModified() < cutoff) old.delete()
                }
            } catch (_: Exception) { }

            val pduFile = File(downloadDir, "recv_${System.currentTimeMillis()}.pdu")
            // The file is created empty so FileProvider can build a URI for it and so
            // MmsDownloadReceiver can tell by its length whether anything was written.
            FileOutputStream(pduFile).use { it.write(ByteArray(0)) }

            // The authority is the package name plus ".fileprovider".
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", pduFile)
            // A null default SMS package is dropped, and distinct avoids granting twice when the
            // default app is already listed.
            val packages = listOf(
                "com.android.mms.service",
                "com.google.android.ims",
                "com.google.android.apps.messaging",
                "com.samsung.android.messaging",
                Telephony.Sms.getDefaultSmsPackage(context),
            ).filterNotNull().distinct()
            // Every listed package gets read and write access to the URI; a failed grant is
            // ignored so the remaining packages are still tried.
            for (pkg in packages) {
                try {
                    context.grantUriPermission(
                        pkg,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                    )
                } catch (_: Exception) { }
            }

            // The explicit package limits delivery to this app's MmsDownloadReceiver; the extras
            // carry everything it needs to update the row.
            val resultIntent = Intent(MmsDownloadReceiver.ACTION)
                .setPackage(context.packageName)
                .putExtra(MmsDownloadReceiver.EXTRA_FILE_PATH, pduFile.absolutePath)
                .putExtra(MmsDownloadReceiver.EXTRA_CONTENT_LOCATION, contentLocation)
                .putExtra(MmsDownloadReceiver.EXTRA_TRANSACTION_ID, transactionId)
                .putExtra(MmsDownloadReceiver.EXTRA_SENDER, sender)
                .putExtra(MmsDownloadReceiver.EXTRA_LOCAL_MSG_ID, msgId)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                System.currentTimeMillis().toInt(),
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            // If the service is null, the !! throws and the catch below logs the failure; the row
            // then keeps "[MMS]".
            val smsManager = context.getSystemService(SmsManager::class.java)!!
            println("MDDB MmsDownloader calling downloadMultimediaMessage, uri=$uri, location=$contentLocation")
            // The call returns without waiting; the outcome arrives later through pendingIntent.
            smsManager.downloadMultimediaMessage(context, contentLocation, uri, null, pendingIntent)
            println("MDDB MmsDownloader downloadMultimediaMessage returned without throwing")
        } catch (e: Exception) {
            println("MDDB MmsDownloader download failed: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Finds the From header (0x89) in the raw WAP push PDU and returns the
     * NUL-terminated address that follows the address-present token, or null.
     */
    private fun extractSenderFromWapPush(data: ByteArray): String? {
        return try {
            var i = 0
            // The bound keeps i + 1 inside the array for the length byte.
            while (i < data.size - 3) {
                if ((data[i].toInt() and 0xFF) == 0x89) {
                    var valueLen = data[i + 1].toInt() and 0xFF
                    // Only short lengths (up to 31) are accepted; a 0x89 byte followed by a larger
                    // value is not read as a From header, and scanning goes on.
                    if (valueLen <= 31) {
                        var pos = i + 2
                        if (valueLen == 31) {
                            // Length-quote: the real length follows as a uintvar
                            valueLen = 0
                            // Each uintvar byte adds 7 bits and a set high bit means more follow,
                            // for example 0x81 0x05 gives (1 shl 7) or 5 = 133.
                            do {
                                if (pos >= data.size) break
                                val b = data[pos].toInt()
                                valueLen = (valueLen shl 7) or (b and 0x7F)
                                pos++
                            } while ((b and 0x80) != 0)
                        }
                        if (pos < data.size && valueLen > 0) {
                            val start = pos + 1
                            // Example: 0x89 0x05 0x80 '1' '2' '3' 0x00 gives length 5, the
                            // address-present token at pos, and "123" read up to the NUL.
                            if ((data[pos].toInt() and 0xFF) == 0x80) {
                                var end = start
                                while (end < data.size && data[end] != 0.toByte()) end++
                                if (end > start) {
                                    return String(data, start, end - start, Charsets.UTF_8)
                                }
                            }
                            // After the first usable From header the scan stops: any other token,
                            // or an empty address, gives null.
                            break
                        }
                    }
                }
                i++
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Parses the m-notification-ind PDU. Returns null when it carries no Content-Location.
     */
    private fun parseWapPushNotification(data: ByteArray): MmsPduParser.MmsNotification? {
        return try {
            val reader = MmsPduParser.PduByteReader(data)
            var contentLocation: String? = null
            var transactionId: String? = null
            var from: String? = null
            var subject: String? = null
            var messageSize = 0L
            var expiry = 0L

            while (reader.hasRemaining()) {
                // Each header byte selects how its value is read; the reader must be left at the
                // next header, or the following fields are misread.
                when (reader.readUnsignedByte()) {
                    0x96 -> { subject = reader.readEncodedString() } // Subject
                    0x98 -> { transactionId = reader.readTextString() } // Transaction-ID
                    0x83 -> { contentLocation = reader.readTextString() } // Content-Location
                    // Anything after the Content-Type header is not read, so fields placed later
                    // in the PDU are ignored.
                    0x84 -> { // Content-Type ends the header section
                        MmsPduParser.skipValue(reader)
                        break
                    }
                    0x85 -> { reader.readLongInteger() } // Date
                    0x88 -> { // Expiry
                        // A length byte above 30 is a length quote and is followed by a uintvar
                        // with the real length.
                        var len = reader.readUnsignedByte()
                        if (len > 30) len = reader.readUintVar().toInt()
                        // The end of the field is recorded first so the reader can jump there
                        // whatever the value inside looks like.
                        val afterExpiry = (reader.position + len).coerceAtLeast(reader.position)
                        val type = reader.readUnsignedByte()
                        // Only tokens 0x80 and 0x81 are followed by a long integer; any other
                        // token leaves expiry at 0.
                        expiry = if (type == 0x80 || type == 0x81) reader.readLongInteger() else 0L
                        reader.position = afterExpiry
                    }
                    0x89 -> { from = MmsPduParser.parseFrom(reader) } // From
                    0x8A -> { // Message-Class
                        if ((reader.peekByte().toInt() and 0x80) != 0) reader.readUnsignedByte() else reader.readTextString()
                    }
                    0x8C -> { reader.readUnsignedByte() } // Message-Type
                    0x8D -> { reader.readUnsignedByte() } // MMS-Version
                    0x8E -> { messageSize = reader.readLongInteger() } // Message-Size
                    else -> {
                        // Unknown field — try to skip gracefully
                        if (!reader.hasRemaining()) break
                        // A value byte with the high bit set is skipped as a single byte; anything
                        // else is read as a text string up to its terminator.
                        if ((reader.peekByte().toInt() and 0x80) != 0) reader.readUnsignedByte() else reader.readTextString()
                    }
                }
            }

            // Content-Location is the only required field; missing values for the others stay null
            // or 0.
            if (contentLocation == null) null
            else MmsPduParser.MmsNotification(
                contentLocation,
                transactionId,
                messageSize,
                from,
                subject,
                expiry,
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
