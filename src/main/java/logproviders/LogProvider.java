package logproviders;

import com.melnerio.vpn.logging.StartCallback;

import java.util.HashMap;

import loghandlers.LogHandler;

/** One analytics or log back end that AppLogger fans its events out to. */
public interface LogProvider {
    void logAppStarted(StartCallback callback, HashMap values);

    void startSession();

    void endSession();

    void logScreenView(String screen, HashMap parameters);

    LogHandler getLogger();

    /** Each event is also written to this handler, where the provider keeps one. */
    void setLogger(LogHandler logger);

    void logEvent(String event, HashMap parameters);

    void logEventWithParams(String event, HashMap parameters);

    void logMessage(String message);

    boolean isRemoteLogger();

    default void flush() {
    }

    default void stop() {
    }
}
