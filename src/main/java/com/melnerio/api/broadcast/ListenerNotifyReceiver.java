/*
 * Passes any broadcast it receives on to the listeners by calling onRevoked on each listener in
 * the list given to the constructor.
 */
package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vpnstate.StateChangeListener;

import java.util.List;

public class ListenerNotifyReceiver extends BroadcastReceiver {
    public static final int DEFAULT_ID = 0;

    List<StateChangeListener> listeners;

    public ListenerNotifyReceiver(List<StateChangeListener> list) {
        // The field keeps the caller's list itself, so listeners added to that list later are
        // notified as well.
        listeners = list;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        listeners.stream().forEach(l -> l.onRevoked());
    }
}
