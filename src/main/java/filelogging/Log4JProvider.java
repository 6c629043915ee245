package filelogging;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.melnerio.vpn.logging.StartCallback;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import loghandlers.LogHandler;
import logproviders.LogProvider;

/** Writes the app's log to files/logs/app.log through log4j. */
public class Log4JProvider implements LogProvider {
    private final Logger logger = Logger.getLogger("app");
    private String userId;

    public void init(Activity activity, Application app, String userId) {
        this.userId = userId;
        Context context = activity != null ? activity : app;
        if (context == null || logger.getAppender("file") != null) {
            return;
        }
        try {
            File file = new File(context.getFilesDir(), "logs/app.log");
            FileAppender appender = new FileAppender(new PatternLayout("%d{ISO8601} %m%n"), file.getPath(), true);
            appender.setName("file");
            logger.addAppender(appender);
        } catch (IOException e) {
            android.util.Log.w("Log4JProvider", "no log file: " + e.getMessage());
        }
    }

    @Override
    public LogHandler getLogger() {
        return logger::info;
    }

    @Override
    public void setLogger(LogHandler handler) {
    }

    @Override
    public void logMessage(String message) {
        logger.info(userId + " " + message);
    }

    @Override
    public void logEvent(String event, HashMap parameters) {
        logEvent(event, (Map) parameters);
    }

    public void logEvent(String event, Map parameters) {
        logger.info(userId + " " + event + " " + parameters);
    }

    @Override
    public void logEventWithParams(String event, HashMap parameters) {
        logEvent(event, parameters);
    }

    @Override
    public void logAppStarted(StartCallback callback, HashMap values) {
        logEvent("app_first_started", values);
    }

    @Override
    public void logScreenView(String screen, HashMap parameters) {
        logEvent("Screen Transition " + screen, parameters);
    }

    @Override
    public void startSession() {
    }

    @Override
    public void endSession() {
    }

    @Override
    public boolean isRemoteLogger() {
        return false;
    }
}
