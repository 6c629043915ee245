/*
 * Runnable that shows a long toast with the given text; NotificationHelper.showToast queues it so
 * the toast is made on the main thread.
 */
package com.melnerio.stmutils.util;

import android.content.Context;
import android.widget.Toast;

class ToastTask implements Runnable {
    final NotificationHelper helper;
    final Context context;

    final String text;

    public ToastTask(NotificationHelper helper, Context context, String text) {
        this.helper = helper;
        this.context = context;

        this.text = text;
    }
    @Override
    public final void run() {
        // Uses the application context, so the toast does not depend on the caller's activity.
        Toast.makeText(
                context.getApplicationContext(),
                text,
                Toast.LENGTH_LONG
        ).show();
    }
}
