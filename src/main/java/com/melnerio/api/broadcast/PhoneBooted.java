package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.melnerio.api.MelneRioSdk;
import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.LocalVPNService;

/**
 * Receiver for phone booted.  Initializes the SDK and runs the restart broadcast
 * to resume any tasks the service needs to.
 */
public class PhoneBooted extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        MelneRioSdk sdk = new MelneRioSdk(context, DatabaseManager.appVersion);
        try {
            Intent prepare = VpnService.prepare(context);
            if (prepare != null) {
                LocalVPNService.setRunningState(context, false);
            }
        } catch (Exception e) {
        }
        context.sendBroadcast(new Intent(context, RestartBroadcast.class));
        System.out.println("STMDB Run Phone Booted Task");
    }
}
