/*
 * Handles an incoming MMS notification for an already normalized sender by checking whether it is
 * blocked and logging the result through the blocker. A blocked message aborts and finishes the
 * broadcast; otherwise an inbox record is inserted and its id is passed on to the download.
 */
package com.brivoria.callblocking.receiver

import android.content.BroadcastReceiver.PendingResult
import android.content.Context
import app.callblock.CallBlocker
import app.messaging.MmsPduParser
import app.model.MessageDatabase
import java.util.Date

internal suspend fun MmsReceiver.mmsReceive(normalized: String, context: Context, db: MessageDatabase, rawSender: String?, notification: MmsPduParser.MmsNotification?, pendingResult: PendingResult) {

    val blockResult = isNumberBlocked(normalized)

    blocker?.let { (it as CallBlocker).logSmsEvent(Date(), normalized, blockResult.blocked) }

    // Each path calls finish, so the pending broadcast is always released. A blocked message
    // returns before any inbox row is written.
    if (blockResult.blocked) {
        pendingResult.abortBroadcast()
        pendingResult.finish()
        return
    }

    val messageId = insertInboxRecord(context, db, normalized)
    // The inbox row is keyed on the normalized number, while the download is given the raw sender.
    downloadMms(context, notification, rawSender, messageId)
    pendingResult.finish()
}
