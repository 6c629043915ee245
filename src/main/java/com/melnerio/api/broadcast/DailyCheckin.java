/*
 * Ignores every broadcast it receives, because onReceive has an empty body.
 */
package com.melnerio.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DailyCheckin extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
