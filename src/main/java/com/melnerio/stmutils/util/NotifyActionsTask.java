/*
 * Runnable that builds a notification with buttons from its stored arguments when it runs, then
 * shows it under the type's id, so a later post of the same type replaces the earlier one.
 * NotificationHelper queues it on the main looper, so both the build and the notify call happen on
 * the main thread and not on the caller's.
 */
package com.melnerio.stmutils.util;

import com.melnerio.util.NotificationType;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

class NotifyActionsTask implements Runnable {
    final NotificationHelper helper;
    final Context context;
    final NotificationType id;
    final String title;
    final String text;
    final String extraName;
    final String extraValue;
    final List actionData;
    final boolean onIcon;
    final boolean vibrate;
    final boolean permanent;
    public NotifyActionsTask(NotificationHelper helper, Context context, NotificationType id, String title, String text, String extraName, String extraValue, List actionData, boolean onIcon, boolean vibrate, boolean permanent) {
        this.helper = helper;
        this.context = context;
        this.id = id;
        this.title = title;
        this.text = text;
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.actionData = actionData;
        this.onIcon = onIcon;
        this.vibrate = vibrate;
        this.permanent = permanent;
    }
    /**
     * Gets the notification service through the application context, so the stored context is only
     * used to reach it.
     */
    @Override
    public final void run() {
        ((NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(
                        id.getId(),
                        helper.buildNotification(context,title,text,id,extraName,extraValue,actionData,onIcon, permanent )
                );
    }
}
