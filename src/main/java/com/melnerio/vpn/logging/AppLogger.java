/*
 * Sends analytics events, screen views and sessions to a static list of remote log providers that
 * every instance shares. When file logging is on, it also writes to a file provider that is held
 * apart from that list and created on first use. Four boolean settings live in the vnp-preferences
 * shared preferences, and they can only be read or saved once an Application has been recorded.
 * Calls that walk the provider list lock on the list. The instance event methods send nothing
 * until initialize has set appcenterStarted. sendDailyReport gathers counts since the start of the
 * previous day from DatabaseManager and, when the user shares data, sends detail events and
 * uploads usage.
 */
package com.melnerio.vpn.logging;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import com.melnerio.api.EventDispatcher2;
import com.melnerio.api.data.BlockListCount;
import com.melnerio.data.BlockerAccumulator;
import com.melnerio.data.DatabaseManager;
import com.melnerio.data.KeyValueCache;
import com.melnerio.data.ListCollector;
import com.melnerio.data.domain.BlockRules;
import com.melnerio.data.domain.HostAppEvents;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.stmutils.data.domain.DeviceReport;
import com.melnerio.stmutils.domain.AppHostInfo;
import com.melnerio.stmutils.restapi.RestApiClient;
import com.melnerio.stmutils.restapi.data.ApiResponse;
import com.melnerio.vpn.logging.data.AppLocationRecord;
import com.melnerio.vpn.logging.providers.countly.CountlyProvider;
import com.melnerio.vpn.logging.providers.firebase.FirebaseAnalyticsLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import com.google.common.net.InternetDomainName;
import logging.Logger2;
import filelogging.Log4JProvider;
import loghandlers.LogHandler;
import logproviders.LogProvider;

public class AppLogger implements Logger2 {
    public static final int ZERO = 0x00000000;
    /**
     * Filled in by initialize from UserIdentity and passed to each provider that initialize,
     * setCountlyEnabled or initLog4JProvider creates; before initialize it is null.
     */
    private static String userId;
    /**
     * Singleton slot that init may replace; providers and settings are static, so they carry over
     * to the new instance.
     */
    private static AppLogger instance = null;
    /**
     * Set only through setActivity; init checks it before reusing an instance, and new providers
     * receive it.
     */
    private static Activity activity = null;
    private static Application currentApp = null;
    /**
     * These four flags are written by saveSettings and read back by loadSettings, and each
     * defaults to false when unset.
     */
    private static boolean shareData = false;
    private static boolean blockLogging = false;
    private static boolean logToFile = false;
    private static boolean debugFiltering = false;
    /**
     * Remote providers shared by every instance; the file provider is never added here and gets
     * its writes separately.
     */
    private static List<LogProvider> providers = new ArrayList<>();
    /**
     * Makes logAppStarted a one-shot call for each instance.
     */
    private boolean appStartedCalled = false;
    /**
     * Set only at the end of initialize; until then the instance event methods build their maps
     * but send nothing.
     */
    private boolean appcenterStarted = false;
    /**
     * Created at most once and kept after file logging is turned off; writes to it depend on
     * logToFile instead.
     */
    private static LogProvider log4JProvider = null;
    /**
     * Read and written only through its getter and setter here.
     */
    private boolean stopDatabaseLogging = false;
    private Date pauseStart = new Date();
    private static boolean settingsGot = false;

    /**
     * Sets the logger on each provider present at call time; a provider added later gets it only
     * if this runs again, and initLog4JProvider calls it every time.
     */
    public static void addLogger(LogHandler logger)
    {
        synchronized (providers) {
            providers.forEach(in -> {
                in.setLogger(logger);
            });
        }
    }

    /**
     * Uses apply(), so the write to disk is asynchronous; any exception, such as currentApp still
     * being null before initialize, is swallowed and nothing is saved.
     */
    public static void saveSettings() {
        try {
            SharedPreferences sp = currentApp.getSharedPreferences("vnp-preferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("BlockLogging", blockLogging);
            edit.putBoolean("LogToFile", logToFile);
            edit.putBoolean("DebugFiltering", debugFiltering);
            edit.putBoolean("ShareAllData", shareData);
            edit.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reinitializes every CountlyProvider in the list with the new flag; no other provider is
     * touched and nothing is persisted.
     */
    public static void setCountlyLoggingOn(boolean bLogging) {
        synchronized (providers) {
            for (LogProvider provider : providers) {
                if (provider instanceof CountlyProvider) {
                    CountlyProvider countlyProvider = (CountlyProvider) provider;
                    countlyProvider.reinitialize(bLogging);
                }
            }
        }
    }

    /**
     * On the first call it builds the file provider with whatever activity, currentApp and userId
     * hold at that moment, so a call before initialize passes nulls; every call reattaches its
     * logger to the current providers.
     */
    public static void initLog4JProvider() {
        if (log4JProvider == null) {
            Log4JProvider fileProvider = new Log4JProvider();
            log4JProvider = fileProvider;
            KeyValueCache.getInstance();
            fileProvider.init(activity, currentApp, userId);
            addLogger(fileProvider.getLogger());
            fileProvider.getLogger();
        } else {
            addLogger(log4JProvider.getLogger());
            log4JProvider.getLogger();
        }
    }

    /**
     * The full printed stack trace becomes the message of an AppError event, so it reaches every
     * provider and, with file logging on, the file.
     */
    public static void logException(Exception ex) {
        StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        String stackTrace = out.toString();
        HashMap<String, String> values = new HashMap<>();
        if (stackTrace != null) {
            values.put("message", stackTrace);
        }
        logEvent("AppError", values);
    }

    /**
     * Uses the event name App-Error, which differs from the AppError name used by logException; a
     * null message yields an event with an empty map.
     */
    public static void logErrorMessage(String message) {
        HashMap<String, String> values = new HashMap<>();
        if (message != null) {
            values.put("message", message);
        }
        logEvent("App-Error", values);
    }

    /**
     * Unlike saveSettings this has no try block, so currentApp must already be set. Turning it on
     * adds a CountlyProvider or a FirebaseAnalyticsLogger only when no provider passes the
     * matching ProviderTypeFilter, so repeated calls do not add them twice.
     */
    public static void setCountlyEnabled(boolean enabled) {
        SharedPreferences sp = currentApp.getSharedPreferences("vnp-preferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("CountlyEnabled", enabled);
        edit.apply();


        if (enabled) {
            synchronized (providers) {
                List<LogProvider> countlyList = providers.stream().filter(new ProviderTypeFilter(1)).collect(Collectors.toList());
                if (countlyList.size() == 0) {
                    CountlyProvider countly = new CountlyProvider();
                    countly.initialize(activity, currentApp, userId, KeyValueCache.getInstance(), false);
                    providers.add(countly);
                }

                List<LogProvider> firebaseList = providers.stream().filter(new ProviderTypeFilter(2)).collect(Collectors.toList());
                if (firebaseList.size() == 0) {
                    FirebaseAnalyticsLogger firebaseAnalyticsLogger = new FirebaseAnalyticsLogger();
                    KeyValueCache.getInstance();
                    firebaseAnalyticsLogger.initAnalytics(activity, currentApp, userId);
                    providers.add(firebaseAnalyticsLogger);
                }
            }
        }

        // Turning it off removes each provider whose isRemoteLogger() is true; they are gathered
        // first and removed afterwards, so the list is not changed while forEach walks it.
        if (!enabled) {
            List<LogProvider> removeList = new ArrayList<>();
            synchronized (providers) {
                providers.forEach(in -> {
                    if (in.isRemoteLogger()) {
                        removeList.add(in);
                    }
                });
                removeList.forEach(in -> {
                    providers.remove(in);
                });
            }
        }

    }

    /**
     * When no existing instance can be reused, a new one is built, which reloads settings and
     * initializes itself if app is non-null; the static provider list outlives the swap.
     */
    public static AppLogger init(Application app) {
        // The existing instance is reused only once an activity with a user id is known
        if (instance != null) {
            if (instance != null && activity != null) {
                if (!UserIdentity.getOrCreateUserId(activity).equals("")) {
                    // A reused instance is initialized late only when no Application was ever
                    // recorded and one is now supplied.
                    if (currentApp == null && app != null) {
                        instance.initialize(app);
                    }
                    return instance;
                }
            }
        }
        instance = new AppLogger(app);
        return instance;
    }

    /**
     * Missing keys read as false; if currentApp is null the exception is swallowed and the flags
     * keep their current values.
     */
    public static void loadSettings() {
        System.out.println("STMDB Set Settings");
        try {
            SharedPreferences sp = currentApp.getSharedPreferences("vnp-preferences", Activity.MODE_PRIVATE);
            shareData = sp.getBoolean("ShareAllData", false);
            blockLogging = sp.getBoolean("BlockLogging", false);
            logToFile = sp.getBoolean("LogToFile", false);
            debugFiltering = sp.getBoolean("DebugFiltering", false);
        } catch (Exception ignored) {
        }
        System.out.println("STMDB Completed");
    }

    /**
     * Only prints; the message reaches neither the providers nor the log file.
     */
    public static void logDebug(String message)
    {
        System.out.println("STMDB "+UserIdentity.getOrCreateUserId(activity)+" "+message+" ");


    }

    /**
     * Built with a null Application, so it is not initialized: appcenterStarted stays false and
     * gated events are dropped until initialize is called on it.
     */
    public static AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger(null);
        }
        return instance;
    }

    /**
     * Always printed; it is written to the file provider only with logToFile on, creating that
     * provider on first use, and the remote providers never see it.
     */
    public static void logMessage(String message){
        System.out.println("STMDB "+UserIdentity.getOrCreateUserId(activity)+" "+message);
        if (logToFile) {
            if (log4JProvider == null) {
                initLog4JProvider();
            }
            log4JProvider.logMessage(message);
        }
    }

    public static boolean isBlockLogging() {
        return blockLogging;
    }

    public static boolean isDebugFiltering() {
        return debugFiltering;
    }

    public static boolean isLogToFile() {
        return logToFile;
    }

    public static boolean isShareData() {
        return shareData;
    }

    /**
     * The stack trace goes through logWithTag under the given code, so it stays local: stdout and,
     * with file logging on, the file.
     */
    public static void logErrorWithException(String code, Exception e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        String stackTrace = out.toString();
        logWithTag(code, stackTrace);
    }

    /**
     * Printed with the user id; with file logging on it is written as an event named by the tag,
     * whose map holds only message, and it is never sent to providers.
     */
    public static void logWithTag(String tag, String message) {
        System.out.println("STMDB "+UserIdentity.getOrCreateUserId(activity)+" "+tag+" "+message);
        if (logToFile) {
            if (log4JProvider == null) {
                initLog4JProvider();
            }
            HashMap<String, String> values = new HashMap<>();
            values.put("message", message);
            log4JProvider.logEvent(tag, values);
        }
    }

    /**
     * Each provider is told of the screen view first; the file copy is an event named "Screen
     * Transition " plus the name, using the same segments map.
     */
    public static void logScreenTransition(String name, HashMap segments) {
        synchronized (providers) {
            providers.forEach(in -> {
                in.logScreenView(name, segments);
            });
        }
        if (logToFile) {
            if (log4JProvider == null) {
                initLog4JProvider();
            }
            log4JProvider.logEvent("Screen Transition " + name, segments);
        }
    }

    /**
     * Forwarded to each provider in the list; nothing is written to the file.
     */
    public static void startSession() {
        synchronized (providers) {
            providers.forEach(in -> {
                in.startSession();
            });
        }
    }

    /**
     * Counterpart of startSession, forwarded the same way.
     */
    public static void endSession() {
        synchronized (providers) {
            providers.forEach(in -> {
                in.endSession();
            });
        }
    }

    /**
     * init reuses an existing instance only after this has set an activity.
     */
    public static void setActivity(Activity activity) {
        AppLogger.activity = activity;
    }

    /**
     * Persists at once through saveSettings, as the instance setters do for the other three flags.
     */
    public static void setShareData(boolean shareData) {
        AppLogger.shareData = shareData;
        saveSettings();
    }


    /**
     * Each provider is handed to an EventDispatcher2 built from the event name; the file copy gets
     * a new empty map.
     */
    public static void logSimpleEvent(String event) {
        synchronized (providers) {
            providers.forEach(new EventDispatcher2(event, 5));
        }
        if (logToFile) {
            if (log4JProvider == null) {
                initLog4JProvider();
            }
            log4JProvider.logEvent(event, new HashMap<>());
        }
    }


    /**
     * Providers see the caller's map as it was given. The file branch then puts a Loggers entry
     * with the provider count into that same map, so with two providers the caller's map gains
     * Loggers=2.
     */
    public static void logEvent(String event, HashMap segments) {
        synchronized (providers) {
            providers.forEach(in -> {
                in.logEvent(event, segments);
            });
        }
        if (logToFile) {
            if (log4JProvider == null) {
                initLog4JProvider();
            }
            segments.put("Loggers",""+providers.size());
            log4JProvider.logEvent(event, segments);
        }
    }

    /**
     * Settings load first; with a null app that read fails quietly and initialize does not run.
     */
    private AppLogger(Application app) {
        AppLogger.loadSettings();
        if (app != null) {
            initialize(app);
        }
    }


    /**
     * Only the stopped_for_minutes event depends on appcenterStarted; each block from
     * blockRules.getBlocks() goes to a LoggerDispatchConsumer with this logger either way.
     */
    public final void logVpnStopped(BlockRules blockRules, int stoppedForMin) {
        Date now = new Date();

        HashMap<String, Object> logValues = new HashMap<>();

        if (appcenterStarted) {
            logValues.put("stopped_for_minutes", stoppedForMin);
            logEvent("service_stopped", logValues);
        }
        System.out.println("AILDB Vpn Stopped "+stoppedForMin);
        blockRules.getBlocks().forEach(new LoggerDispatchConsumer(this, 3));
    }

    /**
     * Both shutdown methods send the event Request Shutdown and differ only in userrequested,
     * which is false here and true in logUserShutdownRequest.
     */
    public final void logShutdownRequest(long uptime) {
        if (appcenterStarted) {
            HashMap<String, Object> logValues = new HashMap<>();
            logValues.put("userrequested", Boolean.FALSE);
            logValues.put("uptime", uptime);
            logEvent("Request Shutdown", logValues);
        }
    }

    public final void logUserShutdownRequest(long uptime) {
        if (appcenterStarted) {
            HashMap<String, Object> logValues = new HashMap<>();
            logValues.put("userrequested", Boolean.TRUE);
            logValues.put("uptime", uptime);
            logEvent("Request Shutdown", logValues);
        }
    }

    /**
     * The pause start is recorded even when the event is not sent; blocks are dispatched as in
     * logVpnStopped, with 2 in place of 3.
     */
    public final void logVpnPaused(BlockRules blockRules) {
        Date now = new Date();
        pauseStart = now;

        HashMap<String, Object> logValues = new HashMap<>();
        if (appcenterStarted) {
            logEvent("service_paused", logValues);
        }
        System.out.println("AILDB Vpn Paused");
        blockRules.getBlocks().forEach(new LoggerDispatchConsumer(this, 2));
    }

    /**
     * pauseStart is not reset here, so a second unpause with no pause in between measures from the
     * same start.
     */
    public final void logVpnUnpaused(boolean userUnpaused) {
        Date now = new Date();
        // Integer division truncates, so 119,999 ms gives 1 minute. pauseStart is set when the
        // object is constructed and again on each pause.
        long minutes = (((now.getTime() - pauseStart.getTime())) / (1000 * 60));
        HashMap<String, Object> logValues = new HashMap<>();
        logValues.put("userUnpaused", userUnpaused);
        logValues.put("pauseTime", minutes);
        if (appcenterStarted) {
            logEvent("service_unpaused", logValues);
        }
    }


    /**
     * A null message is left out of the map but printed as null; the print happens whether or not
     * the event is sent.
     */
    public final void logStatus(String action, String message) {
        HashMap<String, String> logValues = new HashMap<>();
        if (message != null)
            logValues.put("message", message);
        if (appcenterStarted) {
            logEvent(action, logValues);
        }
        System.out.println("STMDB "+UserIdentity.getOrCreateUserId(activity)+" "+action+" "+message);
    }

    /**
     * The flag is set before appcenterStarted is checked, so a first call made before initialize
     * uses up the one call and this instance never sends the event.
     */
    public final void logAppStarted(String action, StartCallback callback) {
        if (appStartedCalled) {
            return;
        }
        appStartedCalled = true;

        boolean newUser = UserIdentity.isNewUser();

        HashMap<String, String> logValues = new HashMap<>();
        logValues.put("version", "1.3.49");
        logValues.put("Source", UserIdentity.isInstalledFromStore(activity) ? "App Store" : "Download");
        if (appcenterStarted) {
            // Only for a new user is each provider handed a BlockerAccumulator holding the
            // callback and values; otherwise this method never passes the callback on.
            if (newUser) {
                synchronized (providers) {
                    providers.forEach(new BlockerAccumulator(3, callback, logValues));
                }
            }
        }
        System.out.println("AILDB App Started "+action);
    }

    /**
     * Reports the state of the first CountlyProvider found, or false when the list has none.
     */
    public boolean isCountlyLoggingOn() {
        synchronized (providers) {
            for (LogProvider provider : providers) {
                if (provider instanceof CountlyProvider) {
                    CountlyProvider countlyProvider = (CountlyProvider) provider;
                    return countlyProvider.isLoggingOn();
                }
            }

        }
        return false;
    }

    public boolean isStopDatabaseLogging() {
        return stopDatabaseLogging;
    }

    public final void logMapShare(String type) {
        HashMap<String, String> logValues = new HashMap<>();
        logValues.put("shareType", type);
        if (appcenterStarted) {
            logEvent("map_share", logValues);
        }

    }

    /**
     * blockPercentage is added only when the record has one, and storeappname is added whenever
     * the app name is non-null.
     */
    public final void logBillingAcknowledge(int responseCode, AppLocationRecord appSelected, String debugMessage, String sku, int totalblockpercentage) {
        HashMap<String, Object> logValues = new HashMap<>();
        if (appSelected != null) {
            if (appSelected.getApp() != null) {
                logValues.put("appSelected", appSelected.getApp());
                logValues.put("storeappname", appSelected.getStoreappname());
            }
            if (appSelected.getBlocksPercentage() != null) {
                logValues.put("blockPercentage", appSelected.getBlocksPercentage());
            }
            if (appSelected.getBlocksPercentage() != null) {
                logValues.put("blockPercentage", appSelected.getBlocksPercentage());
            }
        }
        if (sku != null) {
            logValues.put("subscriptionid", sku);
        }
        logValues.put("totalBlockPercentage", totalblockpercentage);
        if (appcenterStarted) {
            logEvent("Billing Acknowledge Result", logValues);
        }
        // Built whatever the inputs are, with nulls shown as null; for example, debug a, code 0
        // and sku s1 give New Billing Request Order=[a] response=[0] Sku=[s1].
        String s = "New Billing Request Order=[" + debugMessage + "] response=[" + responseCode + "] Sku=[" + sku + "]";

        HashMap<String, String> logValues2 = new HashMap<>();
        if (s != null) {
            logValues2.put("message", s);
        }
        // This AppLog event goes through logEvent even while appcenterStarted is false.
        logEvent("AppLog", logValues2);


    }


    /**
     * event must be non-null; its event count is stored as a string.
     */
    public final void logHostEvents(String action, HostAppEvents event) {
        HashMap<String, String> logValues = new HashMap<>();
        logValues.put("host", event.getHost());
        logValues.put("package", event.getAppName());
        logValues.put("events", "" + event.getEvents());
        if (appcenterStarted) {
            logEvent(action, logValues);
        }
    }


    public final void logReportScam(String action) {
        HashMap<String, String> logValues = new HashMap<>();
        logValues.put("type", action);
        if (appcenterStarted) {
            logEvent("report_scam", logValues);
        }
    }

    /**
     * The host is kept exactly as given, whereas logWhitelistDomain reduces it to the domain under
     * its public suffix.
     */
    public final void logBlacklistDomain(String domain, String reason, String appName) {
        HashMap<String, String> logValues = new HashMap<>();
        if (reason != null) {
            logValues.put("reason", reason);
        }
        if (appName != null) {
            logValues.put("app", appName);
        }
        logValues.put("host", domain);
        if (appcenterStarted) {
            logEvent("block_domain", logValues);
        }
        System.out.println("AILDB Send Blacklist "+domain+" "+reason);

    }


    /**
     * The instance setters write static flags, so every instance sees the change, and each one
     * persists it at once.
     */
    public void setBlockLogging(boolean blockLogging) {
        AppLogger.blockLogging = blockLogging;
        saveSettings();
    }

    public void setFilteringDebug(boolean debug) {
        AppLogger.debugFiltering = debug;
        saveSettings();
    }

    /**
     * Turning file logging on creates or reattaches the file provider. Turning it off hands each
     * remote provider to LoggerActionConsumer(3); the file provider stays, and it stops getting
     * writes because they check logToFile.
     */
    public void setLogToFile(boolean logToFile) {
        AppLogger.logToFile = logToFile;
        if (logToFile) {
            initLog4JProvider();
        } else {
            synchronized (providers) {
                providers.forEach(new LoggerActionConsumer(3));
            }
        }
        saveSettings();
    }

    public void setStopDatabaseLogging(boolean stopDatabaseLogging) {
        this.stopDatabaseLogging = stopDatabaseLogging;
    }

    /**
     * Runs on the caller's thread. The profile upload runs on a ProfilerSyncThread, but the usage
     * report is submitted synchronously at the end.
     */
    public final void sendDailyReport(Context context) {
        // Yields midnight at the start of the previous local day: called at 14:30, it gives
        // 00:00:00.000 of the day before. The database calls take this as epoch seconds, hence the
        // division by 1000.
        Calendar startOfTheDay = Calendar.getInstance();
        startOfTheDay.add(Calendar.DATE, -1);
        startOfTheDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfTheDay.set(Calendar.MINUTE, 0);
        startOfTheDay.set(Calendar.SECOND, 0);
        startOfTheDay.set(Calendar.MILLISECOND, 0);
        double uptime = DatabaseManager.getInstance(context).getUptimePercent(true);

        ArrayList<?> appsBlocked = DatabaseManager.getInstance(context).loadAppBlocks("Name", false);

        int numberEventsblocked = DatabaseManager.getInstance(context).countBlockEvents(startOfTheDay.getTime().getTime() / 1000);

        HashMap<String, Object> logValues = new HashMap<>();
        logValues.put("uptime", "" + uptime);
        logValues.put("blockEvents", "" + numberEventsblocked);
        logValues.put("appsBlocked", "" + appsBlocked.size());

        // Each count is stored under its block list's name and added to Sum, so counts 4 and 6
        // give Sum 10.
        ArrayList<BlockListCount> countlist = DatabaseManager.getInstance(context).getBlockedByList(startOfTheDay.getTime().getTime() / 1000);

        int i = 0;
        for (BlockListCount list : countlist) {
            logValues.put(list.getBlockList(), list.getCount());
            i += list.getCount();
        }
        logValues.put("Sum", i);

        if (appcenterStarted) {
            logEvent("daily_report", logValues);
        }

        // Detail events and both uploads run only when the UserDataShared setting equals the
        // string true, and each check reads the setting again.
        String value = DatabaseManager.getInstance(context).getSetting("UserDataShared");

        if (value.equals("true")) {
            // The start and end marker events bracket the per-connection dispatch: allowed
            // connections use code 0 and blocked ones code 1.
            logSimpleEvent("detailed_daily_start");
            DatabaseManager.getAllowedConnectionsSince(startOfTheDay.getTime().getTime() / 1000).forEach(new LoggerDispatchConsumer(this, 0));
            DatabaseManager.getBlockedConnectionsSince(startOfTheDay.getTime().getTime() / 1000).forEach(new LoggerDispatchConsumer(this, 1));
            logSimpleEvent("detailed_daily_end");
        }


        DatabaseManager sdb = DatabaseManager.getInstance(context);

        if (sdb.getSetting("UserDataShared").equals("true")) {
            RestApiClient client = new RestApiClient(false);

            // ISO 8601 form of the same start time, passed along with its epoch seconds.
            String date8601 = RestApiClient.formatDate(startOfTheDay.getTime());

            ArrayList appBlocks = sdb.getBlockedFromByApp(UserIdentity.getOrCreateUserId(context), startOfTheDay.getTime().getTime() / 1000, date8601);
            ArrayList appOther = sdb.getTrafficSince(UserIdentity.getOrCreateUserId(context), startOfTheDay.getTime().getTime() / 1000, date8601);

            ProfilerSyncThread profilerSyncThread = new ProfilerSyncThread(this,client, appBlocks, appOther);
            // Started without being joined, so sendDailyReport does not wait for this upload.
            profilerSyncThread.start();
        }


        DatabaseManager sdb2 = DatabaseManager.getInstance(context);

        if (sdb2.getSetting("UserDataShared").equals("true")) {
            RestApiClient client = new RestApiClient(false);

            // The traffic table stores eventTime as local yyyy-MM-dd HH:mm, so the bound is written alike.
            String trafficSince = String.format(java.util.Locale.US, "%tF %<tR", startOfTheDay);

            String quotedBrowsers = "";

            // Each name is quoted and escaped by DatabaseUtils.sqlEscapeString and joined with
            // commas, so a and b's become 'a','b''s'.
            ArrayList<String> browserList = sdb2.getBrowserList();


            for (String browser : browserList)
            {
                quotedBrowsers = quotedBrowsers + (quotedBrowsers.isEmpty() ? "" : ",") + DatabaseUtils.sqlEscapeString(browser);
            }


            // Sums data per host for browser traffic only, limited to rows with loggable=1 and a
            // non-empty tldhost.
            String sqHosts = "select tldhost,sum(dataAmount) from traffic where appName in (" + quotedBrowsers + ") and tldhost<>'' and eventTime>='" + trafficSince + "' and loggable=1 group by tldhost;";

            // Like the host query, this query is bounded by eventTime.
            String regularApps = "select appName,sum(dataAmount) from traffic where appName not in (" + quotedBrowsers + ") and appName<>'' and eventTime>='" + trafficSince + "' and loggable=1 group by appName;";

            // Each app row is handed to a ListCollector built over appHosts, and only appHosts
            // becomes the report's details.
            ArrayList appHosts = DatabaseManager.queryHostCounts(sqHosts);
            ArrayList regularapps = DatabaseManager.queryHostCounts(regularApps);

            regularapps.forEach(new ListCollector(appHosts, 1));


            DeviceReport apReport = new DeviceReport();
            apReport.setDetails(appHosts);
            apReport.setCountry(sdb2.getCountry());

            apReport.setUserId(UserIdentity.getOrCreateUserId(context));
            apReport.setRequestDate(RestApiClient.formatDate(new Date()));
            apReport.setPlatform("android");
            // A failed response is logged with its message and an exception with its stack trace,
            // both locally, so a failed upload does not escape this method.
            try {
                ApiResponse apiResponse = client.submitDataSent(apReport);
                if (!apiResponse.isSuccess()) {
                    logWithTag("Error sending Usage API Fail",apiResponse.getMessage());
                }
            } catch (Exception e) {
                logErrorWithException("Error sending Usage",e);
            }

        }
    }



    /**
     * host, app and storeappname are put even when null; the print happens whether or not the
     * event is sent.
     */
    public final void logBlockedHost(AppHostInfo hostInfo) {
        HashMap<String, String> logValues = new HashMap<>();
        logValues.put("host", hostInfo.getHost());
        logValues.put("app", hostInfo.getAppName());
        logValues.put("storeappname", hostInfo.getStoreAppName());
        if (appcenterStarted) {
            logEvent("blocked_host", logValues);
        }
        System.out.println("STMDB "+"AILDB "+"Hostname blocked_host "+hostInfo.getHost()+" "+hostInfo.getAppName());
    }

        /**
         * Sends on first run or on a real change; when firstRun is false, oldLanguage must be
         * non-null because equals is called on it.
         */
        public final void logLanguageChange(String oldLanguage, String newLanguage, boolean firstRun) {
        if (firstRun || !oldLanguage.equals(newLanguage)) {
            HashMap<String, Object> logValues = new HashMap<>();
            if (!firstRun) {
                logValues.put("old_lang", oldLanguage);
            }
            logValues.put("new_lang", newLanguage);
            logValues.put("onboarding", firstRun);
            if (appcenterStarted) {
                logEvent("Language", logValues);
            }
        }
    }

    /**
     * appstoreappname is added together with app, even when it is null itself.
     */
    public final void logWhitelistDomain(String domain, String reason, String appName, String appStoreAppName) {
        HashMap<String, String> logValues = new HashMap<>();
        if (reason != null) {
            logValues.put("reason", reason);
        }
        if (appName != null) {
            logValues.put("app", appName);
            logValues.put("appstoreappname", appStoreAppName);
        }
        // Guava reduces the name to the domain just under its public suffix, so ads.example.co.uk
        // becomes example.co.uk; any name it rejects falls back to the raw domain.
        try {
            logValues.put("host", InternetDomainName.from(domain).topDomainUnderRegistrySuffix().toString());
        }
        catch (Exception e)
        {
            logValues.put("host", domain);
        }

        if (appcenterStarted) {
            logEvent("whitelist_domain", logValues);
        }

        System.out.println("AILDB Send Whitelist "+domain+" "+reason);

    }

    /**
     * Order matters: currentApp must be set before loadSettings and the preference read can
     * succeed, userId before providers are built, and appcenterStarted last so gated events flow
     * only once providers exist.
     */
    public final void initialize(Application app) {
        currentApp = app;
        AppLogger.loadSettings();
        AppLogger.userId = UserIdentity.getOrCreateUserId(app);
        SharedPreferences sp = currentApp.getSharedPreferences("vnp-preferences", Activity.MODE_PRIVATE);
        // This defaults to true here, so a fresh install gets the providers without the flag ever
        // having been saved.
        boolean countlyEnabled = sp.getBoolean("CountlyEnabled", true);

        if (countlyEnabled) {

            synchronized (providers) {
                List<LogProvider> countlyList = providers.stream().filter(new ProviderTypeFilter(1)).collect(Collectors.toList());
                if (countlyList.size() == 0) {
                    CountlyProvider countly = new CountlyProvider();
                    countly.initialize(activity, app, userId, KeyValueCache.getInstance(), false);
                    providers.add(countly);
                }

                List<LogProvider> firebaseList = providers.stream().filter(new ProviderTypeFilter(0)).collect(Collectors.toList());
                if (firebaseList.size() == 0) {
                    FirebaseAnalyticsLogger firebaseAnalyticsLogger = new FirebaseAnalyticsLogger();
                    KeyValueCache.getInstance();
                    firebaseAnalyticsLogger.initAnalytics(activity, app, userId);
                    providers.add(firebaseAnalyticsLogger);
                }
            }
        }

        // The CrashHandler keeps the handler that was the default before it and passes each crash
        // on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        if (logToFile) {
            initLog4JProvider();
        }

        appcenterStarted = true;
    }

    // Local diagnostics of the VPN engine: printed and, with file logging on, written to the log file.
    public static void logLocal(String message) {
        logMessage(message);
    }

    public static void logLocal(String tag, String message) {
        logWithTag(tag, message);
    }

    /**
     * The exception is written as its stack trace under the tag, locally only.
     */
    public static void logLocal(String tag, Exception e) {
        logErrorWithException(tag, e);
    }

    /**
     * Instance form of logException; it sends an AppError event.
     */
    public void appError(Exception e) {
        logException(e);
    }

    /** An event about one app: the event, its detail and, when there is a package, the app's package and label. */
    public static void logDetailedEvent(String event, String detail, String packageName, String label) {
        // Goes through logEvent, so it reaches the providers without any appcenterStarted check.
        HashMap<String, Object> values = new HashMap<>();
        values.put("detail", detail);
        if (packageName != null) {
            values.put("package", packageName);
            values.put("app", label);
        }
        logEvent(event, values);
    }
}
