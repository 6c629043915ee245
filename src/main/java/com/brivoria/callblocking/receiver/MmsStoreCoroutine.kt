/*
 * Stores an MMS with no block check: it inserts an inbox record under the raw sender and passes
 * the record's id to the download.
 */
package com.brivoria.callblocking.receiver

import android.content.Context
import app.messaging.MmsPduParser
import app.model.MessageDatabase

private fun MmsReceiver.mmsStore(
    context: Context,
    db: MessageDatabase,
    rawSender: String,
    notification: MmsPduParser.MmsNotification
) {
    val messageId = insertInboxRecord(context, db, rawSender)
    downloadMms(context, notification, rawSender, messageId)
}
