/*
 * Runs a periodic status check. It logs heap and blocker details, then compares today's day of
 * month with the stored "DaySwitchDay" setting. On a change it resets the daily data, flags the
 * subscription cache for reload and rechecks the subscription. It then acts on the VPN state. When
 * stopped, it posts one not-running notification, unless the notifyShown flag is set or that
 * notification is already showing. When running, it shows a reminder toast at most once every 12
 * hours. The two static helpers are also called from other receivers to reset the flag or post the
 * notification.
 */
package com.melnerio.api.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.service.notification.StatusBarNotification;

import com.melnerio.api.VpnStateNotifier;
import com.melnerio.api.data.blockers.BlockerManager;
import com.melnerio.data.DataManager;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.stmutils.util.NotificationHelper;
import com.melnerio.util.NotificationType;
import com.melnerio.stmutils.util.Translations;
import com.melnerio.util.NotificationBuilder;
import com.melnerio.util.SubscriptionChecker;
import com.melnerio.vpn.logging.AppLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class StatusReminderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String userId = UserIdentity.getOrCreateUserId(context);
        Calendar nowTime = Calendar.getInstance(TimeZone.getDefault());
        int nowDay = nowTime.get(Calendar.DAY_OF_MONTH);
        DatabaseManager db = DatabaseManager.getInstance(context);
        String dayRollover = db.getSetting("DaySwitchDay");
        Runtime runtime = Runtime.getRuntime();
        // Heap limit in whole megabytes. Example: a 256 MB limit with 100 MB in use logs 156
        // available.
        long mbMax = runtime.maxMemory() / (1024 * 1024);

        // Integer division truncates, so 99.9 MB counts as 99.
        long mbUsed = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);

        long memAvailable = mbMax - mbUsed;

        AppLogger.logMessage("Available Memory  " + memAvailable);
        AppLogger.logMessage("DRODB Check Day Rollover " + dayRollover);
        AppLogger.logMessage("BFDB FAC Checking " + BlockerManager.getInstance(context));
        AppLogger.logMessage("BFDB FAC Checking " + BlockerManager.getInstance(context).getBlocker());
        // An empty setting skips the comparison, so the first run only records today's day.
        if (!dayRollover.equals("")) {
            int rollInt = Integer.parseInt(dayRollover);
            AppLogger.logMessage("DRODB Comparing Days " + nowDay + " " + rollInt);
            // Only the day of the month is compared. Example: stored 3 and today 4 counts as a
            // rollover.
            if (nowDay != rollInt) {
                // Sends a broadcast with no target component, only the action string.
                Intent resetIAPBroadcast = new Intent();
                resetIAPBroadcast.setAction("com.brivoria.IAP");
                context.sendBroadcast(resetIAPBroadcast);
                SharedPreferences settings = context.getSharedPreferences("vnp-preferences",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Stored as the string "true", not as a boolean.
                editor.putString("ClearSubscrptionCache", "true");
                editor.apply();
                AppLogger.logMessage("Setting Flag To Reload");
                AppLogger.logMessage("DRODB Day Rolls Over");
                DataManager.getInstance(context, null).clearDayData(context);
                SubscriptionChecker.getInstance(context).checkSubscription();
                db.setSetting("DaySwitchDay", "" + nowDay);
            }
        }
        // Today's day is written on every run, so the next rollover happens only once the day of
        // month changes again.
        db.setSetting("DaySwitchDay", "" + nowDay);
        if ((VpnStateNotifier.getInstance().isStopped())) {

            SharedPreferences notifyShown = context.getSharedPreferences("notifyShown",
                    Context.MODE_PRIVATE);
            // True once this receiver has posted the not-running notification. It stays true until
            // setRunningFlag(context, false) clears it.
            boolean hasRun = notifyShown.getBoolean("Running", false);

            if (!hasRun) {
                /*
                 Warn the user only if the VPN is not running and the not-running
                 notification isn't already showing.
                 */
                NotificationBuilder instance = NotificationBuilder.getInstance();
                NotificationType notificationType = NotificationType.NOTIFICATION_NOT_RUNNING;

                NotificationHelper nh = NotificationHelper.getInstance();
                StatusBarNotification[] active = ((NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
                boolean alreadyShown = false;
                // Checks whether a notification with the not-running type's id is already showing.
                for (StatusBarNotification oneSBN : active) {
                    if (oneSBN.getId() == notificationType.getId()) {
                        alreadyShown = true;
                    }
                }
                if (!alreadyShown) {
                    // The flag is set before posting, so later runs skip the notification until
                    // something clears the flag.
                    setRunningFlag(context, true);
                    showNotRunningNotification(context, true);
                }

            }
        } else if (VpnStateNotifier.getInstance().isRunning()) {
            Date now = new Date();
            // -1 marks that no time has been recorded yet.
            long lastPostTime = -1;
            SharedPreferences settings = context.getSharedPreferences("vnp-preferences",
                    Context.MODE_PRIVATE);

            lastPostTime = settings.getLong("ToastLastSend", lastPostTime);
            long time = now.getTime();
            // The first run only records the time, so the first toast comes at least 12 hours
            // later.
            if (lastPostTime == -1) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("ToastLastSend", time);
                editor.apply();
            } else if (time - lastPostTime > (1000 * 60 * 60 * 12)) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("ToastLastSend", time);
                editor.apply();

                Resources res = context.getResources();
                String appName = Translations.getInstance(context).getTranslation("app_name");
                String periodicToast = Translations.getInstance(context).getTranslation("periodic_toast", appName);
                NotificationBuilder instance = NotificationBuilder.getInstance();
                NotificationHelper nh = NotificationHelper.getInstance();
                nh.showToast(context, periodicToast);
            }
        }
    }

    /**
     * Writes the notifyShown "Running" flag that onReceive reads. True stops further not-running
     * notifications.
     */
    public static void setRunningFlag(Context context, boolean notRunningMessage) {
        SharedPreferences notifyShown = context.getSharedPreferences("notifyShown",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = notifyShown.edit();
        editor.putBoolean("Running", notRunningMessage);
        editor.apply();
    }

    /**
     * With checkSummary true it posts the reminder text. With false it posts the force-stop text
     * and stores "ShowMessage" as "ForceShutdown". Both cases post the not-running notification
     * type with no actions.
     */
    public static void showNotRunningNotification(Context context, boolean checkSummary) {
        Resources res = context.getResources();
        String title = Translations.getInstance(context).getTranslation("notification_title_reminder",
                Translations.getInstance(context).getTranslation("app_name"));
        String body = Translations.getInstance(context).getTranslation("notification_text_not_running");

        if (!checkSummary) {
            title = Translations.getInstance(context).getTranslation("notification_title_force_stop",
                    Translations.getInstance(context).getTranslation("app_name"));
            body = Translations.getInstance(context).getTranslation("notification_text_force_stopped");
            SharedPreferences settings = context.getSharedPreferences("vnp-preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("ShowMessage", "ForceShutdown");
            editor.apply();
        }
        NotificationBuilder instance = NotificationBuilder.getInstance();
        NotificationType notificationType = NotificationType.NOTIFICATION_NOT_RUNNING;
        NotificationHelper nh = NotificationHelper.getInstance();
        nh.postNotificationWithActions(context, title, body, notificationType,
                null, null, null, false);
        // After the not-running notification is posted, the default notification is cancelled.
        NotificationBuilder.getInstance().cancelNotification(context, NotificationType.NOTIFICATION_DEFAULT);
    }
}
