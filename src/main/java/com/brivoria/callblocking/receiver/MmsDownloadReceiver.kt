/*
 * Finishes an incoming MMS once the platform download is done. SmsManager delivers the result
 * through a PendingIntent built in MmsReceiver.downloadMms, whose extras carry the PDU file path
 * and the local message id. On success the file is read and parsed by MmsPduParser, any image part
 * is copied into app storage, and the placeholder row inserted earlier is rewritten with the real
 * body and attachment path. On failure only the reason is logged and the row keeps its placeholder
 * body. The cached PDU file is deleted on most exits.
 */
package com.brivoria.callblocking.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsManager
import app.messaging.MmsPduParser
import app.model.MessageDatabase
import java.io.File
import java.io.FileOutputStream

/**
 * Receives the result broadcast of an MMS download started by MmsReceiver.
 * Parses the downloaded m-retrieve-conf, extracts text + image, and updates
 * the existing MMS row in the database.
 */
class MmsDownloadReceiver : BroadcastReceiver() {

    /**
     * Action and extra keys shared with MmsReceiver, which fills them in when it builds the result
     * intent.
     */
    companion object {
        const val ACTION = "com.brivoria.MMS_DOWNLOADED"
        const val EXTRA_FILE_PATH = "pdu_file_path"
        const val EXTRA_CONTENT_LOCATION = "content_location"
        const val EXTRA_TRANSACTION_ID = "transaction_id"
        const val EXTRA_SENDER = "sender"
        const val EXTRA_LOCAL_MSG_ID = "local_msg_id"
        private const val TAG = "MDDB MmsDownloadRecv"

        /**
         * A null path is ignored and delete errors are swallowed, so cleanup can never abort the
         * receiver.
         */
        private fun deleteFile(path: String?) {
            try { if (path != null) File(path).delete() } catch (_: Exception) {}
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return

        // The result code is set by SmsManager when it fires the PendingIntent; it is copied into
        // a local before any other work.
        val resultCode = resultCode
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        val contentLocation = intent.getStringExtra(EXTRA_CONTENT_LOCATION)
        val transactionId = intent.getStringExtra(EXTRA_TRANSACTION_ID)
        val sender = intent.getStringExtra(EXTRA_SENDER)
        // -1 marks a missing id and is checked below before any database update.
        val msgId = intent.getLongExtra(EXTRA_LOCAL_MSG_ID, -1L)

        println("$TAG onReceive resultCode=$resultCode file=$filePath msgId=$msgId")

        if (resultCode != Activity.RESULT_OK) {
            // The HTTP status extra is optional here and defaults to 0 when absent.
            val httpStatus = intent.getIntExtra("android.telephony.extra.MMS_HTTP_STATUS", 0)
            println("$TAG download failed: resultCode=$resultCode httpStatus=$httpStatus")

            // The label is used only for logging; the message row is left untouched, so it keeps
            // the "[MMS]" body from MmsReceiver.insertInboxRecord.
            val reason = when (resultCode) {
                SmsManager.MMS_ERROR_HTTP_FAILURE -> "HTTP_FAILURE"
                SmsManager.MMS_ERROR_IO_ERROR -> "IO_ERROR"
                SmsManager.MMS_ERROR_RETRY -> "RETRY"
                SmsManager.MMS_ERROR_CONFIGURATION_ERROR -> "CONFIG_ERROR"
                SmsManager.MMS_ERROR_NO_DATA_NETWORK -> "NO_DATA"
                else -> if (resultCode == SmsManager.MMS_ERROR_UNSPECIFIED) "UNSPECIFIED" else if (resultCode == SmsManager.MMS_ERROR_INVALID_APN) "INVALID_APN" else if (resultCode == SmsManager.MMS_ERROR_UNABLE_CONNECT_MMS) "UNABLE_CONNECT" else "UNKNOWN(${resultCode})"
            }
            println("$TAG failure reason: $reason")

            deleteFile(filePath)
            return
        }

        // Without a path or an id there is nothing to read or update, so it returns early and no
        // file is deleted.
        if (filePath == null || msgId == -1L) {
            println("$TAG missing file path or message ID")
            return
        }

        val pduFile = File(filePath)
        // MmsReceiver creates this file empty before the download, so a length of 0 means
        // SmsManager wrote nothing into it.
        if (!pduFile.exists() || pduFile.length() == 0L) {
            println("$TAG PDU file missing or empty: $filePath (size=${pduFile.length()})")
            return
        }

        try {
            val pdu = pduFile.readBytes()
            println("$TAG read ${pdu.size} bytes from PDU file")
            val parsed = MmsPduParser.parseRetrieveConf(pdu)

            if (parsed == null) {
                println("$TAG failed to parse m-retrieve-conf")
                deleteFile(filePath)
                return
            }

            println("$TAG parsed: ${parsed.parts.size} parts, from=${parsed.from}")

            val textBody = parsed.getTextContent()
            val imagePart = parsed.getImagePart()

            var savedImagePath: String? = null
            if (imagePart != null) {
                // The extension comes from a substring of the part's content type, for example
                // "image/png" gives png, while "image/jpeg" or any unmatched type gives jpg.
                val ext = when {
                    imagePart.contentType.contains("png", ignoreCase = true) -> "png"
                    imagePart.contentType.contains("gif", ignoreCase = true) -> "gif"
                    imagePart.contentType.contains("webp", ignoreCase = true) -> "webp"
                    else -> "jpg"
                }
                // Attachments go under filesDir rather than the cache directory holding the PDU,
                // so they outlast the PDU file deleted below.
                val dir = File(context.filesDir, "mms_attachments")
                dir.mkdirs()
                val file = File(dir, "recv_${System.currentTimeMillis()}.$ext")
                FileOutputStream(file).use { it.write(imagePart.data) }
                savedImagePath = file.absolutePath
                println("$TAG saved attachment: $savedImagePath (${imagePart.data.size} bytes)")
            }

            val db = MessageDatabase.getOrCreate(context)
            // Text wins when present; otherwise an image-only message becomes "[Image]" and one
            // with neither stays "[MMS]".
            val bodyToSet = textBody ?: (if (imagePart != null) "[Image]" else "[MMS]")
            // msgId is the local row id returned by MmsReceiver.insertInboxRecord, so this
            // overwrites that placeholder row.
            db.updateMessageBody(bodyToSet, msgId, savedImagePath)

            println("$TAG updated message $msgId: body=${bodyToSet.take(50)}, attachment=$savedImagePath")
        } catch (e: Exception) {
            println("$TAG error processing download: ${e.message}")
            e.printStackTrace()
        } finally {
            // Runs after success, after a parse failure that already deleted the file, and after
            // any exception.
            deleteFile(filePath)
        }
    }
}
