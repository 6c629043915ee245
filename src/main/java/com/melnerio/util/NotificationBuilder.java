/*
 * Builds the app's notifications from translated strings. buildMainNotification returns, without
 * posting it, an ongoing status notification that reports a count and offers buttons to view
 * recent activity and to pause. showWarnNotification posts a warning about a host through
 * NotificationHelper, unless that host is hidden. cancelNotification removes a shown notification
 * by its type id.
 */
package com.melnerio.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import com.melnerio.api.broadcast.DontShowDomainNotifications;
import com.melnerio.api.broadcast.PauseBroadcast;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.util.Action;
import com.melnerio.stmutils.util.BroadcastAction;
import com.melnerio.stmutils.util.NotificationAction;
import com.melnerio.stmutils.util.NotificationHelper;
import com.melnerio.util.NotificationType;
import com.melnerio.stmutils.util.Translations;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NotificationBuilder {
    private static NotificationBuilder instance = null;

    static int Notification_Reminder;
    static int Notification_Standard;
    static int Notification_Paused;

    private NotificationBuilder() {   }
    /**
     * Uses the same type id that posting uses, so it removes whichever notification of that type
     * is shown.
     */
    public static void cancelNotification(Context context, NotificationType notificationType) {
        NotificationHelper.getInstance();
        ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(notificationType.getId());
    }

    public static Notification buildMainNotification( final Context context, int count  ) {

        NotificationHelper helper = NotificationHelper.getInstance();

        Translations translations = Translations.getInstance(context);

        Resources res = context.getResources();
        String Statustext = "";
        List list = new ArrayList();

        // The pause button sends a broadcast with an empty extra name and value, so the broadcast
        // class gets no meaningful extra.
        NotificationAction pauseAction = new NotificationAction(
                com.melnerio.R.drawable.ic_notif,
                translations.getTranslation("notification_pause_button"),
                new BroadcastAction(PauseBroadcast.class, "", ""));
        // The view-recent button opens the main activity with the extra ACTION set to RECENT; the
        // app name fills the first placeholder of its label.
        list.add(new NotificationAction( com.melnerio.R.drawable.ic_notif, translations.getTranslation("notification_view_recent", Translations.getInstance(context).getTranslation("app_name")) , new Action("com.brivoria","com.brivoria.MainActivity","ACTION","RECENT")));

        // Added after the view-recent button, so it is the second button and gets request code
        // type id shifted left by 16, plus 2.
        list.add(pauseAction);
        String title = translations.getTranslation("notification_title", Translations.getInstance(context).getTranslation("app_name"));

        // Chooses the message by count: 0 uses the no-blocks text. 1 fills notification_text with
        // 1 and the translation of app. Any other value, for example 7, fills it with 7 and the
        // translation of apps.
        if (count == 0 ) {
            Statustext += translations.getTranslation("notification_text_no_blocks", Translations.getInstance(context).getTranslation("app_name"));
        } else if ( count == 1 ) {
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###");
            Statustext += translations.getTranslation("notification_text","" + count , translations.getTranslation("app"));
        } else {
            DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###");
            Statustext += translations.getTranslation("notification_text", "" + count,  translations.getTranslation("apps"));
        }

        // Passes no tap extra, the normal icon and permanent set to true, and leaves posting to
        // the caller.
        return helper.buildNotification( context, title, Statustext, NotificationType.NOTIFICATION_DEFAULT, null, null, list, true, true);
    }

    public static synchronized NotificationBuilder getInstance() {
        if( null == instance ) {
            instance = new NotificationBuilder();
        }
        return instance;
    }

    /**
     * Warns that an app reached a domain of a notification list, unless the user asked not to hear
     * of that domain again. Tapping opens the app at the domain; the button sends the domain to
     * DontShowDomainNotifications.
     */
    public static void showWarnNotification(Context context, String host) {
        // A hidden host returns early, so no notification is built or posted.
        if (DatabaseManager.getInstance(context).isDomainNotificationHidden(host)) {
            return;
        }
        Translations translations = Translations.getInstance(context);
        List list = new ArrayList();
        list.add(new NotificationAction(com.melnerio.R.drawable.ic_notif, translations.getTranslation("notification_dont_notify_button"),
                new BroadcastAction(DontShowDomainNotifications.class, "DOMAIN", host)));
        // The host goes into both the tap intent and the button's broadcast under the same DOMAIN
        // extra. Posting under the warning type replaces any warning already shown.
        NotificationHelper.getInstance().postNotificationWithActions(context, translations.getTranslation("notification_title_warn"),
                translations.getTranslation("notification_text_warn", host), NotificationType.NOTIFICATION_WARN, "DOMAIN", host, list, true);
    }
}
