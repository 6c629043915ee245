/*
 * Runs the work of RestartBroadcast away from the main thread. It first makes sure a user id
 * exists and updates the stored daily run time. If the notifier reports the service stopped while
 * the "Running" preference is true, it tries to start the service. Otherwise it runs
 * StatusReminderReceiver's checks directly on this thread, using the original intent. Each path
 * that completes normally finishes the pending result before returning.
 */
package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.api.VpnStateNotifier;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.vpn.LocalVPNService;

/**
 * Asynchronous thread that checks whether the VPN service should be started or not.
 */
class ServiceCheckThread extends Thread {
    /**
     * Taken from goAsync in RestartBroadcast. It has to be finished once the work is done, so the
     * broadcast is released.
     */
    final BroadcastReceiver.PendingResult pendingResult;
    final Context context;
    final Intent intent;
    final RestartBroadcast restartBroadcast;

    public ServiceCheckThread(RestartBroadcast r, Context context, Intent intent,
                              BroadcastReceiver.PendingResult pendingResult) {
        this.restartBroadcast = r;
        this.context = context;
        this.intent = intent;
        this.pendingResult = pendingResult;

    }

    @Override
    public final void run() {
        try {
            System.out.println("STMDB Check Service");
            String userId = UserIdentity.getOrCreateUserId(context);
            RestartBroadcast.scheduleDailyAlarm(restartBroadcast, context);
            // If the notifier does not report stopped, or the service was not marked running, the
            // code goes on to the reminder checks below.
            if (VpnStateNotifier.getInstance().isStopped()) {
                String connectGaveUp = LocalVPNService.SETTING_CONNECT_GAVE_UP;
                boolean wasRunning = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE)
                        .getBoolean("Running", false);
                if (wasRunning) {
                    System.out.println("STMDB Will Start");
                    System.out.println("SDPDB Will Start");
                    RestartBroadcast.startServiceIfRunning(restartBroadcast, context);
                    pendingResult.finish();
                    return;
                }
            }
            System.out.println("STMDB Won't Start");
            StatusReminderReceiver statusReminderReceiver = new StatusReminderReceiver();
            // onReceive is called as a plain method, so it runs on this thread and not as a new
            // broadcast.
            statusReminderReceiver.onReceive(context, intent);
            pendingResult.finish();
            return;
        } catch (Exception e) {
            // An exception only prints its stack trace, and the pending result is not finished on
            // that path.
            e.printStackTrace();
        }
    }
}
