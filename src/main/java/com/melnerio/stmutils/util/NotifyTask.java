/*
 * Runnable that shows an already built notification under the id of its NotificationType;
 * NotificationHelper.postNotification queues it on the main looper. Posting again with the same
 * type replaces the shown notification instead of adding one.
 */
package com.melnerio.stmutils.util;

import com.melnerio.util.NotificationType;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

class NotifyTask implements Runnable {
     final NotificationHelper helper;
     final Context context;
     final NotificationType id;
     final Notification notification;
    public NotifyTask(NotificationHelper helper, Context context, NotificationType id, Notification notification) {
        this.helper = helper;
        this.context = context;
        this.id = id;
        this.notification = notification;
    }
    @Override
    public final void run() {
        ((NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(
                        id.getId(),
                        notification
                );
    }
}
