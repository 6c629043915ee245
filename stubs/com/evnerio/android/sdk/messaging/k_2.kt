// Stand-in for the renamed Countly push helper (CountlyPush, k_2) and its decoded message (d_2): a Countly
// message (data key "c.i") is shown as a notification; a token is kept for the Countly server.
package com.evnerio.android.sdk.messaging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.evnerio.android.sdk.r_2
import ly.count.android.sdk.Countly

class k_2 {
    /** CountlyPush.Message: d() = it names its own handling ("typ"), e() = records its action. */
    class d_2(val data: Map<String, String>) {
        val id: String? get() = data["c.i"]
        val title: String? get() = data["title"]
        val message: String? get() = data["message"]

        fun d() = data.containsKey("typ")

        fun e(context: Context) {
            Countly.sharedInstance().recordEvent("[CLY]_push_action", mapOf("i" to id.orEmpty()))
        }
    }

    companion object {
        const val CHANNEL_ID = "ly.count.android.sdk.CountlyPush.CHANNEL_ID"

        /** The push token handed to Countly, and for which provider. */
        @JvmStatic var token: String? = null
        @JvmStatic var provider: r_2.b_2? = null

        /** decodeMessage: null unless the data came from Countly. */
        @JvmStatic fun g(data: Map<String, String>): d_2? = if (data.containsKey("c.i")) d_2(data) else null

        /** displayMessage: null for no Countly message, false when it has no text, else shown. */
        @JvmStatic fun h(context: Context, message: d_2?, icon: Int): Boolean? {
            if (message == null) return null
            if (message.message == null) return false
            val manager = context.getSystemService(NotificationManager::class.java)!!
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Countly", NotificationManager.IMPORTANCE_DEFAULT))
            val notification = Notification.Builder(context, CHANNEL_ID).setSmallIcon(icon)
                .setContentTitle(message.title).setContentText(message.message).setAutoCancel(true).build()
            manager.notify(message.id.hashCode(), notification)
            return true
        }

        /** onTokenRefresh. */
        @JvmStatic fun l(token: String, provider: r_2.b_2) {
            this.token = token
            this.provider = provider
            Log.i("CountlyPush", "token $provider $token")
        }
    }
}
