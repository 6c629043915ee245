/*
 * Default uncaught-exception handler that records the crash's stack trace under the Crash tag
 * through AppLogger.logWithTag, then passes the crash to the handler that was the default when it
 * was built.
 */
package com.melnerio.vpn.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

class CrashHandler implements Thread.UncaughtExceptionHandler
{

    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppLogger logger = null;


    public CrashHandler(AppLogger logger)
    {
        this.logger = logger;
        // Read at construction, so it must be built before being installed, as
        // AppLogger.initialize does.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e)
    {

        String message = e.getMessage();
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        String stackTrace = out.toString();

        AppLogger.logWithTag("Crash", stackTrace);

        this.defaultHandler.uncaughtException(t, e);
    }

}
