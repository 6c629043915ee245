package com.melnerio.vpn.logging.providers.countly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.melnerio.data.KeyValueCache;
import com.melnerio.vpn.logging.StartCallback;

import java.util.HashMap;
import java.util.Map;

import loghandlers.LogHandler;
import logproviders.LogProvider;
import ly.count.android.sdk.Countly;

/** Sends the app's events to Countly while logging is on. */
public class CountlyProvider implements LogProvider {
    private boolean loggingOn;
    private LogHandler logHandler;

    public void initialize(Activity activity, Application app, String userId, KeyValueCache cache, boolean debug) {
        Context context = activity != null ? activity : app;
        Countly.sharedInstance().init(context, userId);
        loggingOn = true;
        turnDebugOn(debug);
    }

    public void reinitialize(boolean logging) {
        loggingOn = logging;
    }

    public boolean isLoggingOn() {
        return loggingOn;
    }

    public void turnDebugOn(boolean debug) {
        Countly.sharedInstance().setLoggingEnabled(debug);
    }

    /** Copies one key of the values into the segmentation as text. */
    public static void processKey(CountlyProvider provider, Map segmentation, String key) {
        Object value = segmentation.get(key);
        segmentation.put(key, value == null ? "" : value.toString());
    }

    @Override
    public void logEvent(String event, HashMap parameters) {
        if (!loggingOn) {
            return;
        }
        HashMap<String, String> segmentation = new HashMap<>(parameters);
        parameters.keySet().forEach(key -> processKey(this, segmentation, (String) key));
        Countly.sharedInstance().recordEvent(event, segmentation);
        if (logHandler != null) {
            logHandler.info(event + " " + segmentation);
        }
    }

    @Override
    public void logEventWithParams(String event, HashMap parameters) {
        logEvent(event, parameters);
    }

    @Override
    public void logAppStarted(StartCallback callback, HashMap values) {
        logEvent("app_first_started", values);
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void logScreenView(String screen, HashMap parameters) {
        HashMap<String, Object> values = new HashMap<>(parameters);
        values.put("name", screen);
        logEvent("screen_view", values);
    }

    @Override
    public void logMessage(String message) {
        logEvent(message, new HashMap<>());
    }

    @Override
    public void startSession() {
        Countly.sharedInstance().onStart();
    }

    @Override
    public void endSession() {
        Countly.sharedInstance().onStop();
    }

    @Override
    public LogHandler getLogger() {
        return logHandler;
    }

    @Override
    public void setLogger(LogHandler logger) {
        this.logHandler = logger;
    }

    @Override
    public boolean isRemoteLogger() {
        return true;
    }
}
