// Stand-in for Firebase Cloud Messaging's service and message (an outside service, not rebuilt): a push
// arrives as the MESSAGING_EVENT intent (its extras are the data) and a new token as the NEW_TOKEN intent.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            MESSAGING_EVENT -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            NEW_TOKEN -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}

/** RemoteMessage: h() = getData, the message's data as strings. */
class RemoteMessage(private val bundle: Bundle) {
    fun h(): Map<String, String> = bundle.keySet().associateWith { bundle.get(it).toString() }
}
