/*
 * Moves its work onto a ServiceCheckThread, which calls the two static helpers here: one stores
 * the next daily run time, the other tries to start the VPN service. The next run time lives in
 * the "SetDailyAlarm" preference as a string of epoch milliseconds. A daily report goes out when a
 * stored time has passed or lies more than a day ahead.
 */
package com.melnerio.api.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;

import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;

/**
 * Broadcast that schedules the daily alarm and checks whether the service
 * should be started, e.g. after a reboot.
 */
public class RestartBroadcast extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast alive after onReceive returns. The thread must call finish
        // on this result to release it.
        final PendingResult pendingResult = goAsync();
        ServiceCheckThread pdt = new ServiceCheckThread(this, context, intent, pendingResult);
        pdt.start();
    }

    public static void startServiceIfRunning(RestartBroadcast restartBroadcast, Context context) {
        try {
            System.out.println("STMDB Try to Start");
            DatabaseManager.getInstance(context);
            System.out.println("STMDB Loaded Database");

            Intent intent = VpnService.prepare(context);
            // Any exception while starting, including from the database or VpnService.prepare,
            // ends up in the catch below.
            context.startForegroundService(new Intent(context, LocalVPNService.class));
            System.out.println("STMDB Start Attempt Complete");

        } catch (Exception e) {
            System.out.println("STMDB Start Failed");
            // Clears the stored running state and the notifyShown flag. With that flag false,
            // StatusReminderReceiver may post its not-running notification again.
            LocalVPNService.setRunningState(context, false);
            StatusReminderReceiver.setRunningFlag(context, false);
        }
    }

    public static void scheduleDailyAlarm(RestartBroadcast restartBroadcast, Context context) {
        SharedPreferences settings = context.getSharedPreferences("vnp-preferences",
                Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        boolean shouldSendDiagnostics = false;
        SharedPreferences.Editor editor = settings.edit();
        String getAlarmTime = settings.getString("SetDailyAlarm", "");
        logAlarm(context, "DAS Get Alarm " + getAlarmTime);
        logAlarm(context, "DAS Now " + now);
        long runAtTime = 0;
        // An empty value or "true" means no usable stored time, so the default branch runs. Any
        // other non-numeric value makes parseLong throw.
        if (!getAlarmTime.equals("") && !getAlarmTime.equals("true")) {
            runAtTime = Long.parseLong(getAlarmTime);
            logAlarm(context, "DAS Get Long " + runAtTime);
            long oneDay = 24 * 60 * 60 * 1000;
            // Example: a stored time of now plus 30 hours is cut back to now plus 24 hours and
            // triggers a report. A stored time exactly 24 hours ahead is kept.
            if (runAtTime > now && runAtTime - now > oneDay) {
                logAlarm(context, "DAS Too Far In Future");
                runAtTime = oneDay + now;
                shouldSendDiagnostics = true;
            } else {
                // Adds whole days until the time is no longer in the past. Example: now minus 50
                // hours becomes now minus 26, then now minus 2, then now plus 22 hours after three
                // passes. A time equal to now is kept and sends no report.
                while (runAtTime < now) {
                    logAlarm(context, "DAS It Is Time " + runAtTime + " " + now);
                    runAtTime = runAtTime + 24 * 60 * 60 * 1000;
                    shouldSendDiagnostics = true;
                }
            }

        } else {
            logAlarm(context, "Default Run");
            // With no usable stored time, the next run is set a day ahead and no report is sent.
            runAtTime = now + 24 * 60 * 60 * 1000;
        }
        logAlarm(context, "DAS Set Next Time " + runAtTime);
        editor.putString("SetDailyAlarm", runAtTime + "");
        editor.apply();
        if (shouldSendDiagnostics) {
            UserIdentity.getOrCreateUserId(context);
            final AppLogger appLogger = AppLogger.init((Application) context.getApplicationContext());
            appLogger.sendDailyReport(context);
        }
    }

    /**
     * Logs the message as the tag with an empty body, and only when a user id exists.
     */
    public static void logAlarm(Context context, String message) {
        String userId = UserIdentity.getOrCreateUserId(context);
        if (userId != null) {
            AppLogger.logWithTag(message, "");
        }
    }
}
