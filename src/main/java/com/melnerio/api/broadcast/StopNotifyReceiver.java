/*
 * Logs the event and calls onStop on each listener in the list given to the constructor, for any
 * broadcast it receives.
 */
package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.vpn.logging.AppLogger;
import vpnstate.StateChangeListener;

import java.util.List;

public class StopNotifyReceiver extends BroadcastReceiver {
    public static final int DEFAULT_ID = 0;

    List<StateChangeListener> listeners;

    public StopNotifyReceiver(List<StateChangeListener> list) {
        listeners = list;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLogger.logMessage("RVDB Stop Sent 4");
        // The field keeps the caller's list itself, so listeners added later are included. With an
        // empty list, only the log line is written.
        listeners.stream().forEach(l -> l.onStop());
    }
}
