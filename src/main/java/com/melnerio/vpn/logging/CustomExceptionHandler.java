/*
 * Reports an uncaught exception to the SDK debug channel and to the local log. It then passes the
 * exception to the handler that was the default when this one was created, so the earlier handling
 * still runs.
 */
package com.melnerio.vpn.logging;

import com.melnerio.api.MelneRioSDK;

import java.io.PrintWriter;
import java.io.StringWriter;

class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;
    private AILogger logger;

    public CustomExceptionHandler(AILogger logger) {
        this.logger = logger;
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        MelneRioSDK.sendDebug(exception.getMessage());

        StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        AILogger.logLocal("Crash", sw.toString());

        defaultUEH.uncaughtException(thread, exception);
    }

}
