/*
 * Tracks connectivity in static fields each time a broadcast arrives, and reports connected or
 * disconnected to the VpnControl last passed to a constructor. Registered listeners are called
 * only when a connected network switches to or away from Wi-Fi, and previousWifiValue is what
 * detects that switch. Every broadcast that finds Wi-Fi also asks the bridge to run "scanApps",
 * whether or not the state changed. All fields are static, so every instance and caller shares one
 * state.
 */
package com.melnerio.api.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnerio.api.JalvalixBridge;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.vpn.VpnControl;
import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives network state changes and passes them on to the running service.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Stays false until the first broadcast arrives.
     */
    private static boolean connected;
    private static boolean wifi = false;
    private static VpnControl service;
    private static List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
    /**
     * Holds the Wi-Fi state from the last broadcast. For example, two Wi-Fi broadcasts in a row
     * fire the listeners only on the first one.
     */
    private static boolean previousWifiValue;

    public NetworkStateReceiver(VpnControl service) {
        // The service is stored in a static field, so the most recently built receiver decides
        // which service gets all later updates.
        NetworkStateReceiver.service = service;
    }

    public static void addListener(NetworkChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isWifi() {
        return wifi;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String userId = UserIdentity.getOrCreateUserId(context);
        final AppLogger appLogger = AppLogger.init((Application) context.getApplicationContext());

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                wifi = true;
                // Listeners fire only on a change from not-Wi-Fi to Wi-Fi.
                if (!previousWifiValue) {
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetworkChanged();
                    }
                }
                previousWifiValue = wifi;
                JalvalixBridge pb = JalvalixBridge.getInstance(context, AppLogger.getInstance());
                // When getInstance returns null the scan is skipped.
                if (pb != null) {
                    pb.invokeJalvalix("scanApps");
                }
            } else {
                wifi = false;
                // Listeners fire only on a change from Wi-Fi to another connected network type.
                if (previousWifiValue) {
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetworkChanged();
                    }
                }
                previousWifiValue = wifi;
            }
            connected = true;
            // Until a receiver has been built, service is null and only the static flags change.
            if (service != null) {
                AppLogger.logWithTag("Network Broadcast", "Connected");
                service.setNetworkConnected(true);
            }
        } else {
            connected = false;
            wifi = false;
            // Resetting this on disconnect means reconnecting on Wi-Fi fires the listeners. Losing
            // Wi-Fi by disconnecting fires none.
            previousWifiValue = false;
            if (service != null) {
                AppLogger.logWithTag("Network Broadcast", "Disconnected");
                service.setNetworkConnected(false);
            }
            System.out.println("STMDB NCBDB WE ARE DISCONNECTED");
        }

    }
}
