/*
 * Logs one exception through AppLogger on its own thread, first initialising the logger with the
 * application context taken from the blocker.
 */
package com.melnerio.api.data.blockers.impl;

import android.app.Application;

import com.melnerio.vpn.logging.AppLogger;

class ExceptionLogThread extends Thread {
    final BloomFilterHostBlocker blocker;
    final Exception exception;

    public ExceptionLogThread(BloomFilterHostBlocker blocker, Exception exception) {
        this.blocker = blocker;
        this.exception = exception;
    }

    @Override
    public final void run() {
        AppLogger.init((Application) BloomFilterHostBlocker.getAppContext(blocker).getApplicationContext()).logException(this.exception);
    }
}
