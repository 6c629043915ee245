/*
 * Relays each VPN-stopped broadcast to the listeners by calling vpnStopped on each one. The list
 * is held by reference, so later additions or removals by its owner apply to the next broadcast.
 */
package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.api.listener.VPNListener;

import java.util.List;

public class VPNStoppedBroadcast extends BroadcastReceiver
{

    List<VPNListener> listeners;

    public VPNStoppedBroadcast(List<VPNListener> listeners){
        this.listeners = listeners;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        listeners.stream().forEach(listener -> listener.vpnStopped());
    }

}
