/*
 * Runs a periodic status check each time the receiver fires. It first runs a day-rollover check:
 * the day of month stored in TrafficDatabase is compared with today's. On a change it requests a
 * subscription reload, resets the daily block counter and runs the overnight check. It then reacts
 * to the VPN state reported by VpnStateSocketListener. A stopped VPN gets one not-running
 * notification, guarded by a flag in the "notifyShown" preferences, while a running VPN gets a
 * reminder toast at most once per twelve hours, timed through "ToastLastSend" in
 * "vnp-preferences".
 */
package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melnerio.api.VpnStateSocketListener;
import com.melnerio.api.data.blockers.BlockerFactory;
import com.melnerio.data.AppDailyBlockCounter;
import com.melnerio.data.TrafficDatabase;
import com.melnerio.stmutils.data.User;
import com.melnerio.util.NotificationType;
import com.melnerio.util.NotificationUtil;
import com.melnerio.util.OvernightVpnRemover;
import com.melnerio.util.Translations;
import com.melnerio.vpn.logging.AILogger;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CheckStatusBroadcast extends BroadcastReceiver {

    private String getUserId(Context context) {
        return User.getUserId(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        getUserId(context);

        // Check to see if the day has turned over, and if so run the daily reset.
        runDayChangeOverCheck(context);

        // Remind the user if the VPN is stopped, otherwise send the periodic toast when due.
        if (VpnStateSocketListener.getInstance().isStopped()) {
            // Both guards must hold: the stored flag is still false, and no NOT_RUNNING
            // notification is currently posted. The flag is written before posting, and the only
            // call in this file passes true. After one notification this branch stays silent until
            // other code clears the flag.
            if ((!getNotificationShown(context)) && (!(NotificationUtil.getInstance().notificationExists(context, NotificationType.NOTIFICATION_NOT_RUNNING)))) {
                setNotificationShown(context, true);
                showNotRunningNotification(context);
            }
        } else if (VpnStateSocketListener.getInstance().isRunning()) {
            // If the listener reports neither stopped nor running, nothing is shown on this pass.
            if (isTimeToSendToast(context)) {
                sendToast(context);
            }
        }
    }


    /**
     * Log to the log file how much memory we have left.
     */
    private void logMemoryUsage() {
        final Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free, divided by 1048576 (1024 × 1024) to get whole
        // megabytes, with truncation. Available is the heap ceiling minus that, e.g. max 256 and
        // used 100 gives 156.
        long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
        long availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;

        AILogger.logLocal("Available Memory  "+availHeapSizeInMB);
    }

    // Constant for the toast alert interval for when to give them a reminder (2 times per day).
    private static final int shortAlertInterval = (1000 * 60 * 60 * 12);

    /**
     * Sends an implicit broadcast with the "com.brivoria.IAP" action and stores the string "true"
     * under "ClearSubscrptionCache". Code that reads this flag must use the same key spelling.
     */
    private void checkSubscriptions(final Context context){
        Intent intent = new Intent();
        intent.setAction("com.brivoria.IAP");
        context.sendBroadcast(intent);

        SharedPreferences sharedprefs = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedprefs.edit();
        prefsEditor.putString("ClearSubscrptionCache", "true");
        prefsEditor.apply();
        AILogger.logLocal("Setting Flag To Reload");
    }


    /**
     * Check for a day that rolls over, in which case reset the daily data and run the overnight check.
     */
    private void runDayChangeOverCheck(Context context) {
        final Calendar calendarInstance = Calendar.getInstance(TimeZone.getDefault());
        // Only the day-of-month number is kept and compared, so any difference counts as a new
        // day, e.g. stored 14 against today 15, or 31 against 1 at a month end.
        int curDay = calendarInstance.get(Calendar.DAY_OF_MONTH);

        // Check to see if the days do not match.
        String dayOfMonthFromDB = TrafficDatabase.getInstance(context).getSetting("DaySwitchDay");

        logMemoryUsage();

        AILogger.logLocal("DRODB Check Day Rollover "+ dayOfMonthFromDB);

        AILogger.logLocal("BFDB FAC Checking "+ BlockerFactory.getInstance(context));
        AILogger.logLocal("BFDB FAC Checking "+ BlockerFactory.getInstance(context).getBlocker());

        // An empty stored value skips the reset, but the write after this block still records
        // today, so the next pass has a day to compare. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (!dayOfMonthFromDB.equals("")) {
            int lastDay = Integer.parseInt(dayOfMonthFromDB);
            AILogger.logLocal("DRODB Comparing Days "+ curDay+" "+lastDay);
            if (curDay != lastDay) {
                // Order on a new day: request the subscription reload, reset today's block counts,
                // run the overnight check, then store the new day. The unconditional write below
                // also stores it on every pass.
                checkSubscriptions(context);

                AILogger.logLocal("DRODB Day Rolls Over");
                // Reset the daily block data.
                AppDailyBlockCounter appDailyBlockCounter = AppDailyBlockCounter.getInstance(context, null);
                appDailyBlockCounter.resetDataforNewDay(context);

                // Let's check if there is some unblocking needed.
                OvernightVpnRemover vpnRemover = OvernightVpnRemover.getInstance(context);
                vpnRemover.completeOverNightCheck();

                // Update the days in the database directly.
                TrafficDatabase.getInstance(context).setSetting("DaySwitchDay", "" + curDay);
            }
        }
        // Update the days in the database directly.
        TrafficDatabase.getInstance(context).setSetting("DaySwitchDay", "" + curDay);
    }

    /**
     * Returns true at most once per shortAlertInterval (43,200,000 ms), storing the send time when
     * it does. With no stored time (-1), it only records now and returns false, so the first toast
     * waits at least twelve hours. The test is strict: last 0 and now 43,200,000 gives false,
     * while 43,200,001 gives true.
     */
    private boolean isTimeToSendToast(Context context) {
        long nowMilliseconds = new Date().getTime();
        SharedPreferences sharedprefs = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        long lastCheck = sharedprefs.getLong("ToastLastSend", -1);

        if (lastCheck == -1) {
            setNowInPrefs(sharedprefs, nowMilliseconds);
            return false;
        }
        if (nowMilliseconds - lastCheck > shortAlertInterval) {
            setNowInPrefs(sharedprefs, nowMilliseconds);
            return true;
        } else {
            return false;
        }
    }

    /**
     * apply() updates the in-memory preferences at once, so the next check sees the new time
     * before the disk write finishes.
     */
    private void setNowInPrefs(SharedPreferences sharedprefs, long nowMilliseconds) {
        SharedPreferences.Editor prefsEditor = sharedprefs.edit();
        prefsEditor.putLong("ToastLastSend", nowMilliseconds);
        prefsEditor.apply();

    }

    /* Send out the transparency toast in case they do not see any notifications. */
    private void sendToast(Context context) {
        context.getResources();
        // The app name is fetched first and passed as an argument to the "periodic_toast"
        // translation.
        String appName = Translations.getInstance(context).getTranslation("app_name");
        String toastText = Translations.getInstance(context).getTranslation("periodic_toast", appName);
        NotificationUtil.getInstance().sendToast(context, toastText);
    }

    /**
     * Show a notification if the VPN is no longer running.
     */
    public static void showNotRunningNotification(Context context) {
        // Delegates with reminder set to true: reminder wording, and "ShowMessage" is left
        // untouched.
        showNotRunningNotification(context, true);
    }

    /**
     * The reminder title and body are built first. With reminder false they are replaced by the
     * force-stop wording, and "ShowMessage" is set to "ForceShutdown". Either way the NOT_RUNNING
     * notification is posted and the DEFAULT one is cleared after it.
     */
    public static void showNotRunningNotification(Context context, boolean reminder) {
        context.getResources();
        Translations translations = Translations.getInstance(context);
        String appName = translations.getTranslation("app_name");
        String title = translations.getTranslation("notification_title_reminder", appName);
        String body = translations.getTranslation("notification_text_not_running");
        if (!reminder) {
            String currAppName = translations.getTranslation("app_name");
            title = translations.getTranslation("notification_title_force_stop", currAppName);
            body = translations.getTranslation("notification_text_force_stopped");
            SharedPreferences sharedprefs = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedprefs.edit();
            prefsEditor.putString("ShowMessage", "ForceShutdown");
            prefsEditor.apply();
        }
        NotificationUtil.getInstance().sendNotification(context, title, body, NotificationType.NOTIFICATION_NOT_RUNNING, null, null, null, false, true, false);
        NotificationUtil.getInstance().clearNotification(context, NotificationType.NOTIFICATION_DEFAULT);
    }

    /**
     * Set the fact that we are showing the notification.
     */
    public static void setNotificationShown(Context context, boolean isHidden) {
        SharedPreferences sharedprefs = context.getSharedPreferences("notifyShown", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedprefs.edit();
        // The value passed as isHidden is stored under "Running" and is exactly what
        // getNotificationShown returns.
        prefsEditor.putBoolean("Running", isHidden);
        prefsEditor.apply();
    }

    public static boolean getNotificationShown(Context context) {
        SharedPreferences sharedprefs = context.getSharedPreferences("notifyShown", Context.MODE_PRIVATE);
        // Returns false while the key is absent, so the first stop produces a notification.
        return sharedprefs.getBoolean("Running", false);
    }

}
