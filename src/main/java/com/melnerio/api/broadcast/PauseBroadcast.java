/*
 * Asks the running LocalVPNService to pause by calling pauseForTime(5).
 */
package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.vpn.LocalVPNService;

/**
 * Receiver for pause broadcasts.
 */
public class PauseBroadcast extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        LocalVPNService service = LocalVPNService.getCurrentInstance();
        // When getCurrentInstance returns null, the broadcast is ignored.
        if (service != null) {
            service.pauseForTime(5);
        }
    }
}
