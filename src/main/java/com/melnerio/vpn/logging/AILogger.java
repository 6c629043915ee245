/*
 * Fans analytics and diagnostic events out to a lock-guarded list of LogProvider objects and, when
 * file logging is on, to a separate Log4J provider. AILogger is a lazily created singleton. Its
 * flags for file logging, block logging, debug filtering and data sharing are static and are read
 * from and written to the "vnp-preferences" store, so they outlive any one instance. Attaching an
 * Application loads those settings, adds Firebase unless Countly is disabled in preferences,
 * installs the crash handler and sets appcenterStarted, which most event methods check before
 * sending. The daily ping reads yesterday's traffic from TrafficDatabase and sends summaries to
 * the providers and, when the user shares data, to the REST API.
 */
package com.melnerio.vpn.logging;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.net.InternetDomainName;
import com.melnerio.api.MelneRioSDK;
import com.melnerio.api.data.BlockListNumbers;
import com.melnerio.data.ReferrerDataStore;
import com.melnerio.data.TrafficDatabase;
import com.melnerio.data.domain.BlocksAndAllowed;
import com.melnerio.data.domain.HostEvent;
import com.melnerio.stmutils.data.User;
import com.melnerio.stmutils.data.domain.DataSentItem;
import com.melnerio.stmutils.data.domain.DataSentRequest;
import com.melnerio.stmutils.domain.AppHost;
import com.melnerio.stmutils.restapi.DataProfiler;
import com.melnerio.stmutils.restapi.data.ApiResponse;
import com.melnerio.vpn.logging.data.BillingEventData;
import com.melnerio.vpn.logging.interfaces.LogProvider;
import com.melnerio.vpn.logging.providers.countly.CountlyProvider;
import com.melnerio.vpn.logging.providers.firebase.FirebaseProvider;
import com.melnerio.vpn.logging.providers.log4j.Log4JProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class AILogger {
    /**
     * These flags are static, so every instance and the static logLocal methods share them.
     * getSettings loads them and setSettings persists them, so replacing the singleton does not
     * reset them.
     */
    private static boolean logToFile;
    private static boolean blockLogging;
    private static boolean shareData;
    /**
     * The list is static and survives a rebuild of the instance. Every iteration over it and every
     * change to it holds its monitor.
     */
    private static List<LogProvider> providers = new ArrayList<>();
    private static AILogger instance;
    private static Application currentApp;
    /**
     * Set through setActivity. It is passed to providers when they are initialised, read for the
     * user id in console output, and checked by getInstance(app) when it decides whether to
     * rebuild the instance.
     */
    private static Activity activity;
    private static boolean settingsGot = false;
    private static boolean debugFiltering;
    /**
     * The file logger is kept outside providers, so file output can be switched on and off without
     * touching the remote list. Only startLocalLogger assigns it.
     */
    private static LogProvider log4JProvider= null;
    private static String userId;
    /**
     * Becomes true at the end of setApp. Until then most event methods drop their events, so an
     * instance built by getInstance() without an app sends only ungated events such as appError,
     * appLog, billingMessage and screen views.
     */
    private boolean appcenterStarted = false;

    public boolean isStopDatabaseLogging() {
        return stopDatabaseLogging;
    }

    private boolean stopDatabaseLogging = false;
    /**
     * Start of the current pause, read by vpnUnpaused. Before any pause it holds this instance's
     * creation time.
     */
    private Date pauseStart = new Date();

    public static boolean isLogToFile() {
        return logToFile;
    }

    public static boolean isDebugFiltering() {
        return debugFiltering;
    }

    public static boolean isShareData() {
        return shareData;
    }

    public static void setShareData(boolean shareData) {
        AILogger.shareData = shareData;
        setSettings();
    }

    public static boolean isBlockLogging() {
        return blockLogging;
    }

    /**
     * Loads the persisted flags, resolves the user id and adds a FirebaseProvider when the
     * "CountlyEnabled" preference is true (the default) and no Firebase provider exists yet. It
     * then installs the crash handler and starts file logging if the loaded flag asks for it.
     * currentApp is static even though this is an instance method, so the last attached app is the
     * one setSettings and enableCountly use.
     */
    private void setApp(Application currentApp) {
        this.currentApp = currentApp;
        getSettings();
        userId = User.getUserId(currentApp);

        if (this.currentApp.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE).getBoolean("CountlyEnabled", true)) {
            synchronized (providers) {

                // The check by type keeps a repeated setApp on a rebuilt instance from adding a
                // second Firebase provider to the shared static list.
                if (providers.stream().filter(p -> p instanceof FirebaseProvider).collect(Collectors.toList()).size() == 0) {
                    FirebaseProvider firebase = new FirebaseProvider();
                    firebase.init(activity, currentApp, userId, ReferrerDataStore.getInstance());
                    providers.add(firebase);
                }
            }
        }
        // Each call chains handlers: the new handler captures whatever default is currently
        // installed, which may be one set by an earlier instance.
        addCrashHandler();
        if (logToFile) {
            startLocalLogger();
        }
        appcenterStarted = true;
    }

    /**
     * Persists the choice first. Enabling adds one Countly and one Firebase provider if either is
     * missing. Disabling removes every provider whose isRemoteLogger returns true, whatever its
     * type. currentApp must already be set, because the preference write is not guarded.
     */
    public void enableCountly(boolean enabled) {
        SharedPreferences preference = currentApp.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("CountlyEnabled", enabled);
        editor.apply();
        if (enabled) {
            synchronized (providers) {
                if (providers.stream().filter(p -> p instanceof CountlyProvider).collect(Collectors.toList()).size() == 0) {
                    CountlyProvider countly = new CountlyProvider();
                    countly.init(activity, currentApp, userId, ReferrerDataStore.getInstance());
                    providers.add(countly);
                }
                if (providers.stream().filter(p -> p instanceof FirebaseProvider).collect(Collectors.toList()).size() == 0) {
                    FirebaseProvider firebase = new FirebaseProvider();
                    firebase.init(activity, currentApp, userId, ReferrerDataStore.getInstance());
                    providers.add(firebase);
                }
            }
        }

        if (!enabled) {
            // Candidates are collected first and removed in a second pass, because removing from
            // the ArrayList inside the for-each loop would throw ConcurrentModificationException.
            List<LogProvider> removeList = new ArrayList<>();

            synchronized (providers) {
                for (LogProvider provider : providers) {
                    if (provider.isRemoteLogger()) {
                        removeList.add(provider);
                    }
                }

                for (LogProvider p : removeList) {
                    providers.remove(p);
                }
            }
        }
    }

    private void addCrashHandler() {
        MelneRioSDK.sendDebug("Set Custom Exception Handler");
        Thread.setDefaultUncaughtExceptionHandler(
                new CustomExceptionHandler(this));
    }

    public void setStopDatabaseLogging(boolean stopDatabaseLogging) {
        this.stopDatabaseLogging = stopDatabaseLogging;
    }

    public void setBlockLogging(boolean blockLogging) {
        AILogger.blockLogging = blockLogging;
        setSettings();
    }

    /**
     * Creates the single Log4JProvider on first use and hands its Logger to every provider in the
     * list at that moment. Providers added later get no logger until this runs again. Either path
     * returns that Logger.
     */
    private static Logger startLocalLogger() {
        if (log4JProvider == null) {
            Log4JProvider provider = new Log4JProvider();
            log4JProvider = provider;
            provider.init(activity, currentApp, userId, ReferrerDataStore.getInstance());
            setLoggerToAll(provider.getLogger());
            return provider.getLogger();
        }
        setLoggerToAll(log4JProvider.getLogger());
        return log4JProvider.getLogger();
    }

    private static void setLoggerToAll(Logger logger) {
        synchronized (providers) {
            providers.forEach(p -> p.setLogger(logger));
        }
    }

    /**
     * Skips the event when the language did not change outside onboarding; during onboarding it
     * always sends, without old_lang. Example: ("en","en",false) returns at once, while
     * ("en","en",true) sends new_lang=en and onboarding=true.
     */
    public void sendLanguageEvent(String beforeLang, String currentLang, boolean onBoard) {
        if ( !onBoard && beforeLang.equals(currentLang)) {
            return;
        }

        Map<String, Object> eventValues = new HashMap<>();
        if (!onBoard) {
            eventValues.put("old_lang", beforeLang);
        }
        eventValues.put("new_lang", currentLang);

        eventValues.put("onboarding", onBoard);
        if (appcenterStarted) {
            sendToAllProviders("Language", eventValues);
        }
    }

    /**
     * Turning on creates or reuses the file logger and pushes its Logger to the providers. Turning
     * off clears every provider's logger but keeps log4JProvider; the logToFile checks in the send
     * paths then stop direct file events.
     */
    public void setLogToFile(boolean logToFile) {
        AILogger.logToFile = logToFile;
        if (logToFile) {
            startLocalLogger();
        } else {
            synchronized (providers) {
                providers.forEach(p -> p.setLogger(null));
            }
        }
        setSettings();
    }

    public void setFilteringDebug(boolean debugFiltering) {
        AILogger.debugFiltering = debugFiltering;
        setSettings();
    }

    public void sendDialogMessage(String reason) {
        log("DialogShown", reason);
    }

    /**
     * Writes all four flags together, so each setter also persists the other flags' current
     * values. With no app attached, the lookup on the null currentApp throws; the exception is
     * dropped and the change stays in memory only.
     */
    private static void setSettings() {
        try {
            SharedPreferences preference = currentApp.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean("BlockLogging", blockLogging);
            editor.putBoolean("LogToFile", logToFile);
            editor.putBoolean("DebugFiltering", debugFiltering);
            editor.putBoolean("ShareAllData", shareData);
            editor.apply();
        } catch (Exception e){

        }
    }

    /**
     * Each missing key reads as false. The constructor calls this before an app may be attached;
     * in that case the lookup fails, the exception is ignored, and the static flags keep their
     * previous values.
     */
    private void getSettings() {
        try {
            SharedPreferences preference = currentApp.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);


            shareData = preference.getBoolean("ShareAllData", false);

            blockLogging = preference.getBoolean("BlockLogging", false);
            logToFile = preference.getBoolean("LogToFile", false);
            debugFiltering = preference.getBoolean("DebugFiltering", false);
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends the event to every provider under the lock. If file logging is on, it also sends it to
     * the file logger, starting that logger on demand.
     */
    private void sendToAllProviders(String event, Map<String, Object> data) {

        synchronized (providers) {
            providers.forEach(p ->
                    p.logEvent(event, data));
        }
        if (logToFile) {
            if (log4JProvider == null) {
                startLocalLogger();
            }
            // The map is changed in place after the providers were called, so the caller's map
            // also gains the "Loggers" count.
            data.put("Loggers", providers.size() + "");
            log4JProvider.logEvent(event, data);
        }
    }

    /**
     * Same fan-out for events without data; the file logger receives an empty map.
     */
    private void sendToAllProviders(String eventName) {
        synchronized (providers) {
            providers.forEach(p -> p.logEvent(eventName));
        }
        if (logToFile) {
            if (log4JProvider == null) {
                startLocalLogger();
            }
            log4JProvider.logEvent(eventName, new HashMap<>());
        }
    }

    private boolean appStartedCalled = false;

    /**
     * A rebuild resets per-instance state such as appStartedCalled, appcenterStarted and
     * pauseStart, while the static flags and the provider list carry over. When the instance is
     * kept, the app is attached only if no app was attached before.
     */
    public static AILogger getInstance(Application app) {
        // A new instance is created while no activity with a known user id is set
        if (instance == null || activity == null || User.getUserId(activity).equals("")) {
            instance = new AILogger(app);
        } else {
            if (currentApp == null) {
                if (app != null) {
                    instance.setApp(app);
                }
            }
        }
        return instance;
    }

    /**
     * Never attaches an app. After a first call here, appcenterStarted stays false until
     * getInstance(app) rebuilds or completes the instance.
     */
    public static AILogger getInstance() {
        if (instance == null) {
            instance = new AILogger(null);
        }
        return instance;
    }

    /**
     * Settings are loaded before setApp, so the flags are in place even when no app is given;
     * setApp reloads them once the app is known.
     */
    private AILogger(Application app) {
        getSettings();
        if (app != null) {
            setApp(app);
        }
    }


    public void testEvent() {
        sendToAllProviders("TestEvent");
    }

    /**
     * Runs once per instance. The providers' appOpened, which receives the listener, is called
     * only for new users and only after setApp; otherwise nothing here invokes the listener.
     * Source is "App Store" when the installer check on the activity passes, else "Download".
     */
    public void appStarted(String appLabel, String version, AppStartedListsner listener) {
        if (appStartedCalled) {
            return;
        }
        appStartedCalled = true;

        boolean newUser = User.isNewUser();

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("version", version);

        String source = "Download";
        if (User.verifyInstallerId(activity)) {
            source = "App Store";
        }
        eventValues.put("Source", source);
        if (appcenterStarted) {
            if (newUser) {
                synchronized (providers) {
                    providers.forEach(p -> p.appOpened(listener, eventValues));
                }
            }
        }
        System.out.println("AILDB App Started "+appLabel);
    }

    public void appError(String description) {
        Map<String, Object> eventValues = new HashMap<>();
        if (description != null) {
            eventValues.put("message", description);
        }
        sendToAllProviders("App-Error", eventValues);
    }

    public void vpnBlockReason(String reason) {
    }

    public void vpnUnblockReason(String reason) {
    }

    /**
     * Records pauseStart for vpnUnpaused, then sends one "blocked_host" event per blocked host.
     * blockedHosts must not be null.
     */
    public void vpnPaused(BlocksAndAllowed blockedHosts) {
        Date now = new Date();
        pauseStart = now;
        Map<String, Object> eventValues = new HashMap<>();

        if (appcenterStarted) {
            sendToAllProviders("service_paused", eventValues);
        }
        System.out.println("AILDB Vpn Paused");
        blockedHosts.getBlocks().forEach(h-> sendHost("blocked_host",h));
    }

    /**
     * Sends the delay under stopped_for_minutes, then sends one event per blocked host, as
     * vpnPaused does.
     */
    public void stopVpnWithDelay(BlocksAndAllowed blockedHosts, int delay) {
        Date now = new Date();
        Map<String, Object> eventValues = new HashMap<>();

        if (appcenterStarted) {
            eventValues.put("stopped_for_minutes", delay);
            sendToAllProviders("service_stopped", eventValues);
        }
        System.out.println("AILDB Vpn Stopped "+delay);
        blockedHosts.getBlocks().forEach(h-> sendHost("blocked_host", h));
    }

    /**
     * The first parameter is the event name, not a host. Host, app and store name are sent as
     * given, even when null.
     */
    private void sendHost(String blocked_host, AppHost h) {
        Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("host", h.getHost());
            eventValues.put("app", h.getAppName());
        eventValues.put("storeappname",h.getStoreAppName());
        if (appcenterStarted) {
            sendToAllProviders(blocked_host, eventValues);
        }
        System.out.println("STMDB AILDB Hostname "+ blocked_host +" "+h.getHost() +" "+h.getAppName());
    }

    /**
     * The store app name is included only together with a non-null app name.
     */
    public void sendWhitelistReason(String domain, String reason, String appName, String appstoreappname) {
        Map<String, Object> eventValues = new HashMap<>();
        if (reason != null) {
            eventValues.put("reason", reason);
        }
        if (appName != null) {
            eventValues.put("app", appName);
            eventValues.put("appstoreappname",appstoreappname);
        }
        try {
            // Reduces the host to its registrable domain using the public suffix list; for
            // example, ads.example.co.uk becomes example.co.uk. Invalid names, and names not under
            // a public suffix, make Guava throw, and the raw domain is sent instead.
            eventValues.put("host", InternetDomainName.from(domain).topDomainUnderRegistrySuffix().toString());
        } catch (Exception e) {
            eventValues.put("host", domain);
        }
        if (appcenterStarted) {
            sendToAllProviders("whitelist_domain", eventValues);
        }
        System.out.println("AILDB Send Whitelist "+domain+ " "+reason);
    }

    public void serviceNotShutDownCleanly() {
        sendToAllProviders("service_stopped_issue");
    }

    public void sendBlocklistReason(String domain, String reason, String app) {
        Map<String, Object> eventValues = new HashMap<>();
        if (reason != null) {
            eventValues.put("reason", reason);
        }
        if (app != null) {
            eventValues.put("app", app);
        }
        // Unlike sendWhitelistReason, the domain is sent unreduced.
        eventValues.put("host", domain);
        if (appcenterStarted) {
            sendToAllProviders("block_domain", eventValues);
        }
        System.out.println("AILDB Send Blacklist "+domain+ " "+reason);
    }

    /**
     * The window starts at midnight at the beginning of yesterday, local time: a call at 15:42 on
     * any day yields 00:00:00.000 of the previous day. The four reports run in this order on the
     * calling thread; only the upload in sendDetailsToApi starts its own thread.
     */
    public void sendDailyPing(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        sendAggregated(context, calendar);
        sendDetailed(context, calendar);
        sendDetailsToApi(context,calendar);
        sendDataUsage(context,calendar);
    }

    /**
     * Runs only when the "UserDataShared" setting is exactly "true". It brackets the per-host
     * allowed and blocked events between start and end markers. The markers are sent regardless of
     * appcenterStarted; the per-host events are sent only when it is true.
     */
    private void sendDetailed(Context context, Calendar calendar) {
        TrafficDatabase db = TrafficDatabase.getInstance(context);
        if (db.getSetting("UserDataShared").equals("true")) {
            sendToAllProviders("detailed_daily_start");
            // The database queries take epoch seconds, hence the millisecond time is divided by
            // 1000.
            db.getAllowedFrom(calendar.getTime().getTime() / 1000).forEach(e -> pushDatailedEvent("allowed", e));
            db.getBlockedFrom(calendar.getTime().getTime() / 1000).forEach(e -> pushDatailedEvent("blocked", e));
            sendToAllProviders("detailed_daily_end");
        }
    }

    private void pushDatailedEvent(String type, HostEvent event) {
        Map<String,Object> data = new HashMap<>();
        data.put("host",event.getHost());
        data.put("package",event.getAppName());
        data.put("events",event.getEvents()+"");
        if (appcenterStarted) {
            sendToAllProviders(type, data);
        }
    }

    /**
     * Builds one daily_report with uptime, block events since the window start and the number of
     * apps in the app-blocks list. It adds one entry per block-list name with that list's count,
     * plus their total under Sum; lists with 3 and 5 blocks add two entries and Sum=8. The
     * per-list counts stay integers, while the first three values are strings.
     */
    private void sendAggregated(Context context, Calendar calendar) {
        TrafficDatabase db = TrafficDatabase.getInstance(context);
        double uptime = db.getUptimePercentage(true);
        List apps = TrafficDatabase.getInstance(context).getAppBlocks("Name", false);
        int blockEvents = TrafficDatabase.getInstance(context).countBlockEvents(calendar.getTime().getTime() / 1000);

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("uptime", uptime + "");
        eventData.put("blockEvents", blockEvents + "");
        eventData.put("appsBlocked", apps.size() + "");
        int total = 0;
        for (BlockListNumbers countByList: TrafficDatabase.getInstance(context).getBlockedByList(calendar.getTime().getTime()/1000)){
            eventData.put(countByList.getBlockList(),countByList.getCount());
            total+=countByList.getCount();
        }
        eventData.put("Sum",total);
        if (appcenterStarted) {
            sendToAllProviders("daily_report", eventData);
        }
    }

    /**
     * Gated on the same data-sharing setting. The request covers the formatted window date. An
     * unsuccessful response and a thrown exception are both only logged locally and never reach
     * the caller.
     */
    public void sendDataUsage(Context context, Calendar calendar) {
        TrafficDatabase dbInt = TrafficDatabase.getInstance(context);
        if (dbInt.getSetting("UserDataShared").equals("true")) {
            DataProfiler profiler = new DataProfiler(false);
            List<DataSentItem> data = dbInt.getDataUsage(profiler.formatDate(calendar.getTime()));
            DataSentRequest request = new DataSentRequest();
            request.setDetails(data);
            request.setCountry(dbInt.getCountry());
            request.setUserId(User.getUserId(context));
            request.setRequestDate(profiler.formatDate(new Date()));
            request.setPlatform("android");
            try {
                ApiResponse<Boolean> result = profiler.sendDataSent(request);
                if (!result.isSuccess()) {
                    logLocal("Error sending Usage API Fail", result.getMessage());
                }
            } catch (Exception ex) {
                logLocal("Error sending Usage", ex);
            }
        }
    }

    /**
     * The queries run on the calling thread. The blocked list and then the allowed list are
     * uploaded on a new thread, so this method returns before the upload ends, and every returned
     * message is written with logLocal.
     */
    public void sendDetailsToApi(Context context, Calendar calendar) {
        TrafficDatabase dbInt = TrafficDatabase.getInstance(context);
        if (dbInt.getSetting("UserDataShared").equals("true")) {
            DataProfiler profiler = new DataProfiler(false);
            String formatedDate = profiler.formatDate(calendar.getTime());
            List blocked = dbInt.getBlockedFromByApp(User.getUserId(context), formatedDate, calendar.getTime().getTime() / 1000);
            List allowed = dbInt.getAllowedFromByApp(User.getUserId(context), formatedDate, calendar.getTime().getTime() / 1000);

            new Thread() {
                @Override
                public void run() {
                    profiler.sendBlockedAppRequest(blocked).forEach(m -> logLocal((String) m));
                    profiler.sendBlockedAppRequest(allowed).forEach(m-> logLocal((String) m));
                }
            }.start();
        }
    }

    private void pushDetailedEvent(String type, HostEvent event) {
        Map<String,Object> data = new HashMap<>();
        data.put("host",event.getHost());
        data.put("package",event.getAppName());
        data.put("events",event.getEvents()+"");
        if (appcenterStarted) {
            sendToAllProviders(type, data);
        }
    }

    public void log(String type, String message, boolean doNotSend, boolean doNotLog) {
        System.out.println("STMDB " + User.getUserId(activity) + " " + type + " " + message);
    }

    /**
     * Providers receive a screen view rather than an event, while the file log records an event
     * whose name has a "Screen Transition " prefix. Not gated on appcenterStarted.
     */
    public void logScreenView(String screenName, Map<String, Object> data) {
        synchronized (providers) {
            providers.forEach(p -> p.screenView(screenName, data));
        }
        if (logToFile) {
            if (log4JProvider == null) {
                startLocalLogger();
            }
            log4JProvider.logEvent("Screen Transition " + screenName, data);
        }
    }

    /**
     * Sends the same "Request Shutdown" event as unbindRequestedVpnShutdown; only userrequested
     * tells the two apart.
     */
    public void userRequestedVpnShutdown(long uptime) {
        if (appcenterStarted) {

            Map<String, Object> payload = new HashMap<>();
            payload.put("userrequested", true);
            payload.put("uptime", uptime);
            sendToAllProviders("Request Shutdown", payload);
        }
    }

    public void unbindRequestedVpnShutdown(long uptime) {
        if (appcenterStarted) {
            Map<String, Object> payload = new HashMap<>();
            payload.put("userrequested", false);
            payload.put("uptime", uptime);
            sendToAllProviders("Request Shutdown", payload);
        }
    }

    public void vpnStarted() {
        log("Init VPN Called");
    }

    /**
     * Static, so it works without an instance, for example from the crash handler. The stack trace
     * is rendered to text and logged as the message.
     */
    public static void logLocal(String type, Exception stack){
        StringWriter sw = new StringWriter();
        stack.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();

        logLocal(type, exceptionAsString);
    }
    /**
     * Always prints to standard output. The file logger is created on demand and receives the text
     * under "message". Nothing goes to the remote providers.
     */
    public static void logLocal(String type, String message){
        System.out.println("STMDB " + User.getUserId(activity) + " " + type + " " + message);
        if (logToFile) {
            if (log4JProvider == null) {
                startLocalLogger();
            }
            Map<String,Object> data = new HashMap<>();
            data.put("message",message);
            log4JProvider.logEvent(type,data);
        }
    }

    public static void logLocal(String message) {
        System.out.println("STMDB " + User.getUserId(activity) + " " + message);
        if (logToFile) {
            if (log4JProvider == null) {
                startLocalLogger();
            }
            log4JProvider.logEvent(message);
        }
    }

    /**
     * Sent as "AppError" with the full stack trace, distinct from the "App-Error" event of the
     * string overload, and not gated on appcenterStarted.
     */
    public void appError(Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();

        Map<String,Object> data = new HashMap<>();
        if (exceptionAsString != null) {
            data.put("message", exceptionAsString);
        }
        sendToAllProviders("AppError", data);
    }

    public void billingMessage(String message) {
        Map<String,Object> data = new HashMap<>();
        if (message != null) {
            data.put("message", message);
        }
        sendToAllProviders("BillingMessage", data);
    }

    public void appLog(String message) {
        Map<String,Object> data = new HashMap<>();
        if (message != null) {
            data.put("message", message);
        }
        sendToAllProviders("AppLog", data);
    }

    /**
     * A null message leaves out the "message" key for the providers but still prints as "null" on
     * the console.
     */
    public void log(String type, String message) {
        Map<String,Object> data = new HashMap<>();
        if (message != null) {
            data.put("message", message);
        }
        if (appcenterStarted) {
            sendToAllProviders(type, data);
        }
        System.out.println("STMDB " + User.getUserId(activity) + " " + type + " " + message);
    }

    public void log(String type) {
        log(type, null);
    }

    public void stopVpn() {
        log("Stop Vpn");
    }

    public void freeSubscription() {
        log("free_subscription");
    }

    /**
     * Forwards the lifecycle call to each provider under the lock.
     */
    public void onStop() {
        synchronized (providers) {
            providers.forEach(p -> p.onStop());
        }
    }

    /**
     * Only stored here. Providers initialised afterwards receive it, and getInstance(app) checks
     * it when deciding whether to rebuild the instance.
     */
    public static void setActivity(Activity act) {
        activity = act;
    }

    public void onStart() {
        synchronized (providers) {
            providers.forEach(p -> p.onStart());
        }
    }

    public void addWhitelistedApp(String name) {
        log("app_whitelist_added", name);
    }

    public void removeWhitelistedApp(String name) {
        log("app_whitelist_removed", name);
    }

    /**
     * App and store name are added only when the billing data names an app, while
     * totalBlockPercentage is always present. The closing appLog summary is sent even when
     * appcenterStarted is false.
     */
    public void puchaseComplete(int responseCode, BillingEventData data, String orderId, String skuId, int blockPercentage) {
        Map<String,Object> eventData = new HashMap<>();
        if (data != null) {
            if (data.getApp() != null) {
                eventData.put("appSelected", data.getApp());
                eventData.put("storeappname", data.getStoreappname());
            }
            if (data.getBlocksPercentage() != null) {
                eventData.put("blockPercentage", data.getBlocksPercentage());
            }
            if (data.getBlocksPercentage() != null) {
                eventData.put("blockPercentage", data.getBlocksPercentage());
            }
        }
        if (skuId != null) {
            eventData.put("subscriptionid", skuId);
        }
        eventData.put("totalBlockPercentage",blockPercentage);

        if (appcenterStarted) {
            sendToAllProviders("Billing Acknowledge Result", eventData);
        }

        appLog("New Billing Request Order=[" + orderId + "] response=[" + responseCode + "] Sku=["+skuId+"]");
    }

    public void vpnUnpaused(boolean requested) {
        Date pausedEnd = new Date();
        // Whole minutes, truncated: a gap of 150000 ms gives 2. It is measured from pauseStart,
        // which is set when the VPN is paused.
        long pausedTime = (pausedEnd.getTime() - pauseStart.getTime()) / 1000 / 60;
        Map<String, Object> data = new HashMap<>();
        data.put("userUnpaused", requested);
        data.put("pauseTime", pausedTime);

        if (appcenterStarted) {
            sendToAllProviders("service_unpaused", data);
        }
    }

    public void reportScam(String scamType) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", scamType);

        if (appcenterStarted) {
            sendToAllProviders("report_scam", data);
        }
    }

    public void logMapShare(String type) {
        Map<String, Object> data = new HashMap<>();
        data.put("shareType", type);
        if (appcenterStarted) {
            sendToAllProviders("map_share", data);
        }
    }

    /**
     * Reports the state of the first Countly provider found. Returns false when no Countly
     * provider is in the list, for example after enableCountly(false).
     */
    public boolean isCountlyLoggingOn() {
        synchronized (providers) {
            for (LogProvider provider : providers) {
                if (provider instanceof CountlyProvider) {
                    return ((CountlyProvider) provider).isLoggingOn();
                }
            }
        }
        return false;
    }

    /**
     * Applies to every Countly provider in the list and does nothing when none is present.
     */
    public void startCountlyDebug(boolean bDebug) {
        synchronized (providers) {
            for (LogProvider provider : providers) {
                if (provider instanceof CountlyProvider) {
                    ((CountlyProvider) provider).turnDebugOn(bDebug);
                }
            }
        }
    }
}
