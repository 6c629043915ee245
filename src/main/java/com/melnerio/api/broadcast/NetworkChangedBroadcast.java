/*
 * Tracks whether a network is connected and whether it is Wi-Fi, in static fields that all
 * instances share and that isConnected and isWifi read. Each broadcast, or a direct call to the
 * static getCurrentNetworkState, reads the active network from ConnectivityManager and updates
 * both flags. On Wi-Fi it requests an app scan. It passes the connected state to the VPNRunnable
 * given to the most recently constructed receiver.
 */
package com.melnerio.api.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnerio.api.JalvalixCacheInstance;
import com.melnerio.stmutils.data.User;
import com.melnerio.vpn.VPNRunnable;
import com.melnerio.vpn.logging.AILogger;

public class NetworkChangedBroadcast extends BroadcastReceiver
{
    private static boolean connected = false;
    private static boolean wifi = false;
    /**
     * Static, so each new receiver replaces the service used by every instance and by the static
     * method. While it is null, only the flags change.
     */
    private static VPNRunnable service;

    public NetworkChangedBroadcast(VPNRunnable service)
    {
        NetworkChangedBroadcast.service = service;
    }

    public static boolean isConnected()
    {
        return connected;
    }

    public static boolean isWifi()
    {
        return wifi;
    }

    public static void getCurrentNetworkState(Context context)
    {
        User.getUserId(context);

        AILogger logger = AILogger.getInstance((Application) context.getApplicationContext());

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network and a network that is not yet connected both count as disconnected
        // and clear both flags.
        if (activeNetwork != null && activeNetwork.isConnected())
        {
            // Check wifi was just connected
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            {
                // Runs on every check made while on Wi-Fi, not only when Wi-Fi first connects.
                wifi = true;

                // Scan for new apps
                JalvalixCacheInstance cacheInstance = JalvalixCacheInstance.getInstance(context, logger);
                if (cacheInstance != null)
                {
                    cacheInstance.scanApps();
                }
            }
            else
            {
                wifi = false;
            }

            connected = true;
            if (service != null)
            {
                AILogger.logLocal("Network Broadcast", "Connected");
                service.setNetworkConnected(true);
            }
        }
        else
        {
            connected = false;
            wifi = false;
            if (service != null)
            {
                AILogger.logLocal("Network Broadcast", "Disconnected");
                service.setNetworkConnected(false);
            }
            System.out.println("STMDB NCBDB WE ARE DISCONNECTED");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        getCurrentNetworkState(context);
    }

}
