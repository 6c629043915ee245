/*
 * When a shutdown broadcast arrives, records in "vnp-preferences" that the shutdown ended the
 * service and clears ReportedDeadService, then logs the message.
 */
package com.melnerio.api.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melnerio.vpn.logging.AppLogger;

/**
 * Receiver for Shutdown broadcasts.  Records the shutdown in the preferences and logs it.
 */
public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        System.out.println("SDPDB Got Shutdown Message");
        SharedPreferences settings = context.getSharedPreferences("vnp-preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ShutdownKilledService", true);
        editor.putBoolean("ReportedDeadService", false);
        // The logger is initialised from the application context before the static logMessage
        // call.
        AppLogger.init((Application) context.getApplicationContext());
        AppLogger.logMessage("SDPDB Got Shutdown Message");
        // Both flags are written together by this one asynchronous apply.
        editor.apply();
    }
}
