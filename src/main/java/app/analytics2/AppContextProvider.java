/*
 * Gives components the Android context, clock, diagnostic logger, build configuration and service
 * helper they share.
 */
package app.analytics2;

import android.content.Context;

import timing.Clock;
import config.BuildChecker;

public interface AppContextProvider {
    Context getContext();

    Clock getClock();

    DiagnosticLogger getLogger();

    BuildChecker getConfig();

    ServiceHelper getServiceHelper();
}
