package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.data.DatabaseManager;
import com.melnerio.util.NotificationType;
import com.melnerio.util.NotificationBuilder;
import com.melnerio.vpn.logging.AppLogger;

/**
 * Receiver that receives pending intents for the "Don't notify me again for this
 * domain" option for notifications.  The intent contains a string of the host
 * to stop notifying about.
 */
public class DontShowDomainNotifications extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String host = intent.getStringExtra("DOMAIN");
        if (host != null) {
            DatabaseManager.getInstance(context);
            // Double quotes are doubled so the host stays inside the quoted value
            DatabaseManager.execSqlIgnoringErrors("replace into dontshowdomains (host) values (\""
                    + host.replace("\"", "\"\"") + "\")");

            AppLogger.logWithTag("Domain Added to Don't Notify", host);
        }
        // Cancel the warning notification
        NotificationBuilder.getInstance().cancelNotification(context, NotificationType.NOTIFICATION_WARN);
    }
}
