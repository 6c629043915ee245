/*
 * Gives an Android app one entry point to a local VPN blocker. It runs the VPN consent and start
 * sequence, keeps rules and statistics in the DatabaseManager singleton, and passes each rule
 * change to the running LocalVPNService instance when there is one. When companion mode is on, it
 * sends the same calls to a companion app through a content provider instead. Static state (DNS
 * servers, userId, the event listener) is shared by every instance. Consent bookkeeping is guarded
 * by the startupListeners lock. Most methods read the activity field, which stays null until the
 * second constructor's thread, attachActivity or setActivity sets it. A host that calls startVpn
 * must pass its onActivityResult request and result codes on to continueVpnStart.
 */
package com.melnerio.api;

import internal.support.JsonMapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import blocking.BlockerRegistry;

import sdkevents.SdkEventListener;
import vpnstate.StateChangeListener;

import com.melnerio.api.data.BlockAllowListCounts;
import com.melnerio.api.data.ScanReport;
import com.melnerio.api.data.blockers.BlockerManager;
import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.data.AppInfo;
import com.melnerio.stmutils.data.AppCatalog;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.stmutils.data.domain.DomainPolicy;
import com.melnerio.stmutils.domain.ExcludedAppHost;
import com.melnerio.stmutils.domain.StatsPeriod;
import com.melnerio.stmutils.domain.blockers.BlockLevel;
import com.melnerio.stmutils.domain.blockers.Blocker;
import com.melnerio.stmutils.restapi.ApiException;
import com.melnerio.stmutils.restapi.RestApiClient;
import com.melnerio.stmutils.restapi.data.ApiResponse;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.logging.StartCallback;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.VpnService;

import com.melnerio.BuildConfig;
import com.melnerio.api.broadcast.DailyCheckin;
import com.melnerio.api.broadcast.RestartBroadcast;
import com.melnerio.vpn.LocalVPNService;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MelneRioSdk {
    /**
     * Tag used by every consent-flow log line written by startVpn and continueVpnStart, so one
     * filter shows the whole sequence.
     */
    public static final String CONSENT_LOG_TAG = "VPNCONSENT";

    /** VpnService consent failure categories, recorded when consent is still missing after a result. */
    public static final String CONSENT_FAILURE_ACCESSIBILITY_APPS = "ACCESSIBILITY_APPS";
    /**
     * continueVpnStart picks exactly one of these, checked in order: config disallowed, another
     * VPN active, accessibility apps, other VPN apps installed, then UNKNOWN.
     */
    public static final String CONSENT_FAILURE_OTHER_VPN_ACTIVE = "OTHER_VPN_ACTIVE";
    public static final String CONSENT_FAILURE_VPN_CONFIG_DISALLOWED = "VPN_CONFIG_DISALLOWED";
    public static final String CONSENT_FAILURE_OTHER_VPN_APPS_INSTALLED = "OTHER_VPN_APPS_INSTALLED";
    public static final String CONSENT_FAILURE_UNKNOWN = "UNKNOWN";

    /**
     * These are intervals in milliseconds: 300000 is 5 minutes and 180000 is
     * 3 minutes.
     */
    public static final long pingTime = AlarmManager.INTERVAL_DAY;
    /**
     * Used by scheduleAlarms both as the offset of the first RestartBroadcast trigger and as the
     * repeat interval.
     */
    public static final long restartCheckTime = 300000L;
    public static final long statusTime = 180000L;

    /**
     * Defaults until loadDnsSettings runs. That method replaces the first two from the Dns1 and
     * Dns2 settings and always resets the third. These are static, so every instance sees the last
     * values written.
     */
    private static String dnsServer = "208.67.222.222";
    private static String dnsServer2 = "208.67.220.220";
    private static String dnsServer3 = "8.8.8.8";
    /**
     * Each flag is true only when the matching configured value starts with "http"; a plain
     * address string gives false.
     */
    private static boolean dnsServerIsUrl;
    private static boolean dnsServer2IsUrl;
    private static boolean dnsServer3IsUrl;

    private com.melnerio.api.broadcast.ListenerNotifyReceiver starter;
    private com.melnerio.api.broadcast.StopNotifyReceiver stoper;
    /**
     * Static and shared by all instances. loadUserId overwrites it only with a non-empty lookup,
     * while setUserId overwrites it unconditionally.
     */
    private static String userId = "";
    /**
     * Passed to invokeRemoteMethod and reloadVpnConfig; while it is null, each remote call builds
     * its own JsonMapper.
     */
    private JsonMapper mapper = null;
    /**
     * When true, stopVpn, refreshBlockedHosts, reloadAppWhitelist, startVpn and getSettingOrRemote
     * go to the companion app instead of the local service. Both constructors read it from the
     * CompanionApp setting, and setCompanionAppEnabled persists it.
     */
    private boolean companionAppEnabled = false;

    /**
     * Used only as the useRemote flag for UserDataShared in getDefaultSettingsMap.
     */
    private boolean userDataSharedEnabled = false;

    /**
     * Set by setConfig from the second constructor, which also stores it as JSON under
     * Block-Config.
     */
    private BlockerInfo config;

    /**
     * The VpnStateNotifier singleton, assigned only in registerVpnListener; until then stopVpn and
     * reloadVpnConfig do nothing locally.
     */
    private VpnStateNotifier vpnListener = null;
    /**
     * Static, so the listener passed by the latest constructor or attachActivity replaces any
     * earlier one for all instances.
     */
    private static SdkEventListener eventListener;
    /**
     * Listeners added through registerVpnListener. They are also registered with the notifier, and
     * removeVpnListener takes them out of both.
     */
    private List<StateChangeListener> listeners = new ArrayList<StateChangeListener>();

    private Context context = null;

    /**
     * Static and not final; startVpn sets it to 15 before each local start, and continueVpnStart
     * ignores results that carry any other code.
     */
    private static int VPN_REQUEST_CODE = 15;
    /**
     * Callbacks waiting for the consent result. The list object is also the lock that guards
     * consentRequestedAt, so both always change together.
     */
    private final List<StateCallback> startupListeners = new ArrayList<StateCallback>();
    // Time (System.currentTimeMillis) the consent dialog was launched, or 0 when no dialog is
    // outstanding. Guarded by the startupListeners lock.
    private long consentRequestedAt = 0L;
    // After this long with no activity result the outstanding consent dialog is treated as lost
    // and a fresh dialog may be launched.
    private static final long CONSENT_REQUEST_EXPIRY_MS = 120000L;
    // Most recent consent failure reason and the user-visible names of the apps blamed for it,
    // recorded during continueVpnStart.
    private volatile String lastConsentFailureReason = CONSENT_FAILURE_UNKNOWN;
    /**
     * Volatile so that other threads see the list written last by continueVpnStart; each failure
     * stores a newly built list rather than editing this one.
     */
    private volatile List<String> lastOtherVpnAppNames = new ArrayList<String>();
    private Activity activity = null;

    /**
     * Synchronous constructor that sets only the context, so activity stays null and the
     * activity-dependent methods need attachActivity first. Any exception is logged and swallowed,
     * which can leave the object partly set up, for example with companion mode left off.
     */
    public MelneRioSdk(Context cxt, String appVersion) {
        try {
            DatabaseManager.appVersion = appVersion;
            this.context = cxt;
            userId = loadUserId(cxt);
            // Runs while activity is still null, so scheduleAlarms reads its preferences through
            // this.context.
            scheduleAlarms(cxt);
            // Anything other than the exact string "true" counts as off; setCompanionAppEnabled
            // writes "true" or "false" under this name.
            companionAppEnabled = getSetting("CompanionApp").equals("true");
            DatabaseManager.getInstance(context).setCompanionAppEnabled(companionAppEnabled);
        } catch (Exception e) {
            AppLogger.getInstance().logStatus("STM SDK starStart Fail", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the lookup even when it is empty. The static userId is replaced only for a non-empty
     * value, so an empty lookup keeps the previous id.
     */
    public static String loadUserId(Context cxt) {
        String lookup = UserIdentity.getOrCreateUserId(cxt);
        if (!lookup.equals("")) {
            userId = lookup;
        }
        return lookup;
    }


    /**
     * Returns at once and does all setup on a new thread, including setting activity and config.
     * Callers should wait for onStarted before using activity-dependent methods. onStarted is
     * called on that background thread, not the caller's.
     */
    public MelneRioSdk(SdkEventListener eventListener, Activity activity, BlockerInfo config, String DefaultUuid, String packageName, boolean useConnectionPool, String version) {
        this.context = activity;
        new Thread() {
            @Override
            public final void run() {
                try {
                    DatabaseManager.appVersion = version;
                    AppLogger.init(activity.getApplication());
                    AppLogger.logMessage("SDK Started");
                    // Runs before setActivity, so getSetting reads through the context field,
                    // which already holds the activity.
                    boolean companionMode = getSetting("CompanionApp").equals("true");
                    DatabaseManager.getInstance(getContext(MelneRioSdk.this)).setCompanionAppEnabled(companionMode);
                    AppLogger.logMessage("Traffic DB Opened");
                    setCompanionMode(MelneRioSdk.this, companionMode);
                    setEventListener(eventListener);
                    System.out.println("STMDB SDK Constructor Debug false");
                    setActivity(MelneRioSdk.this, activity);
                    scheduleAlarms(activity);
                    setConfig(MelneRioSdk.this, config);
                    // Replaces the static userId unconditionally, unlike loadUserId, which ignores
                    // empty lookups.
                    setUserId(DefaultUuid);
                    // Save the block config as a JSON string in preferences
                    System.out.println("STMDB Save Preferences");
                    // apply() updates the in-memory preferences at once
                    // and writes to disk asynchronously.
                    SharedPreferences settings = activity.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    JsonMapper mapper = new JsonMapper();
                    // The three values written here are read back later through the
                    // vnp-preferences file.
                    editor.putString("Block-Config", mapper.toJson(config));
                    editor.putString("App-Package", packageName);
                    editor.putBoolean("Use-Socket-For-Status", useConnectionPool);
                    editor.apply();

                    System.out.println("STMDB Construtor Ending");
                } catch (Exception e) {
                    AppLogger.getInstance().logStatus("STM SDK starStart Fail", e.getMessage());
                    e.printStackTrace();
                }
                // Outside the try block, so onStarted is delivered even when the setup above threw
                // part way.
                eventListener.onStarted(MelneRioSdk.this);
            }
        }.start();

    }

    /**
     * Static accessors that reach into an instance, used by the background thread of the second
     * constructor.
     */
    public static Context getContext(MelneRioSdk sdk) {
        return sdk.context;
    }

    public static void setActivity(MelneRioSdk sdk, Activity activity2) {
        sdk.activity = activity2;
    }

    public static void setEventListener(SdkEventListener eventListener2) {
        eventListener = eventListener2;
    }

    public static void setConfig(MelneRioSdk sdk, BlockerInfo blockerInfo) {
        sdk.config = blockerInfo;
    }

    /**
     * A domain that the security scan judged: blocked as a user rule for all apps when block is
     * true, else allowed; a running VPN takes the rule at once.
     */
    public static void saveJalvalixEvent(Context context, String domain, Boolean block) {
        DatabaseManager db = DatabaseManager.getInstance(context);
        if (Boolean.TRUE.equals(block)) {
            // The empty app name is the all-apps form of addUserBlockForApp.
            db.addUserBlockForApp(domain, "", "Jalvalix");
        } else {
            // The same DatabaseManager call that setAppWhitelistEntry uses for its allow entries.
            db.addUserBlockHost(domain, "Jalvalix");
        }
        AppLogger.logWithTag("Jalvalix", domain + " block=" + block);
        // Only a running service instance is told to reload; the database write happens either
        // way.
        if (LocalVPNService.getCurrentInstance() != null) {
            LocalVPNService.getCurrentInstance().reloadRules();
        }
    }

    public static void setUserId(String userId2) {
        userId = userId2;
    }

    public static void setCompanionMode(MelneRioSdk stopTrackingSdk, boolean enabled) {
        stopTrackingSdk.companionAppEnabled = enabled;
    }

    /**
     * Calls a method in the companion VPN app through its content provider and maps the
     * JSON result with the given type reference.
     */
    public static Object invokeRemoteMethod(Context context, JsonMapper mapper, String command, String method, TypeReference returnClassType, Object[] args, Class[] params) {
        if (mapper == null) {
            mapper = new JsonMapper();
        }
        String json = "";
        String typeList = "";

        // params and args must line up index by index. For getSettingOrRemote the classes part
        // encodes ["java.lang.String","java.lang.Boolean"]. Each argument is first turned into
        // JSON, then the array of those JSON strings is encoded again, so a name travels
        // double-encoded inside the params array.
        if (args != null && args.length > 0) {
            try {
                String[] parameters = new String[params.length];
                String[] values = new String[params.length];
                int index = 0;
                for (Class type : params) {
                    parameters[index] = type.getName();
                    values[index] = mapper.toJson(args[index]);
                    index++;
                }
                json = "&params=" + URLEncoder.encode(mapper.toJson(values), "UTF-8");
                typeList = "&classes=" + URLEncoder.encode(mapper.toJson(parameters), "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // command becomes the command value and method the method value; only the first
        // column of the first row is read.
        Cursor query = context.getContentResolver().query(Uri.parse("content://com.evnerio.blokkvpnapp.contentprovider.VpnContentProvider/?command=" + command + "&method=" + method + json + typeList), null, null, null, null);
        // ContentResolver.query returns null when no provider answers the URI, so a missing
        // companion app gives null.
        if (query == null) {
            return null;
        }
        try {
            if (query.moveToNext()) {
                String result = query.getString(0);

                // Calls made with a null type reference, such as stopVpn and refreshBlocked,
                // ignore the returned column and get null.
                if (result != null && returnClassType != null) {
                    try {
                        // constructType turns the TypeReference's generic type into a Jackson
                        // JavaType, so TypeReference<String> maps the result to a String.
                        return mapper.readValue(result, mapper.getTypeFactory().constructType(returnClassType.getType()));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

            }
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // mapped value.
            query.close();
        }
        return null;
    }

    /**
     * Changes each blocker in place through BlockerEnabler. Callers then persist the list with
     * saveBlockListStatuses, because this method writes nothing itself.
     */
    public static void setAllBlockedState(List activeBlocks, boolean enabled) {
        activeBlocks.forEach(new BlockerEnabler(enabled));
    }

    public static String getDnsServer() {
        return dnsServer;
    }

    public static void setDnsServer(String dnsServer) {
        MelneRioSdk.dnsServer = dnsServer;
    }

    public static String getDnsServer2() {
        return dnsServer2;
    }

    public static void setDnsServer2(String dnsServer2) {
        MelneRioSdk.dnsServer2 = dnsServer2;
    }

    public static boolean isDnsServer2IsUrl() {
        return dnsServer2IsUrl;
    }

    public static void setDnsServer2IsUrl(boolean dnsServer2IsUrl) {
        MelneRioSdk.dnsServer2IsUrl = dnsServer2IsUrl;
    }

    public static String getDnsServer3() {
        return dnsServer3;
    }

    public static void setDnsServer3(String dnsServer3) {
        MelneRioSdk.dnsServer3 = dnsServer3;
    }

    public static boolean isDnsServer3IsUrl() {
        return dnsServer3IsUrl;
    }

    public static void setDnsServer3IsUrl(boolean dnsServer3IsUrl) {
        MelneRioSdk.dnsServer3IsUrl = dnsServer3IsUrl;
    }

    public static boolean isDnsServerIsUrl() {
        return dnsServerIsUrl;
    }

    public static void setDnsServerIsUrl(boolean dnsServerIsUrl) {
        MelneRioSdk.dnsServerIsUrl = dnsServerIsUrl;
    }

    /**
     * Like most accessors below, this passes the activity field to DatabaseManager, so it depends
     * on an activity having been attached.
     */
    public int getBlockCount() {
        return DatabaseManager.getInstance(activity).getBlockCount();
    }

    /**
     * Human-readable name for an Activity.RESULT_* value used by VpnService.prepare consent results.
     */
    public static String describeVpnResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            return "RESULT_OK(" + resultCode + ")";
        } else if (resultCode == Activity.RESULT_CANCELED) {
            return "RESULT_CANCELED(" + resultCode + ")";
        }
        return "OTHER(" + resultCode + ")";
    }

    /**
     * Pauses the running VPN service for a period of time.
     *
     * @param seconds length of the pause, logged as minutes
     */
    public final void pauseVpn(int seconds) {
        // The log line is written even when no service instance exists and the call does nothing.
        AppLogger.logMessage("STM SDK VPN Paused for " + seconds + " minutes");
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().stopForTime(seconds);
    }

    /**
     * Does nothing until registerVpnListener has set vpnListener; the mapper passed may be null.
     */
    public final void reloadVpnConfig() {
        if (vpnListener != null) {
            vpnListener.notifyState(activity, mapper);
        }
    }

    /**
     * Records the app start with the logger and stores the date of the last app open.
     */
    public final void logEvent(StartCallback listener) {
        // Reads through activity, so an activity must be attached.
        String userId = loadUserId(activity);

        String dateString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The date uses the device's default time zone, so LastAppOpen is rewritten only on the
        // first call of each local day.
        if (!getSetting("LastAppOpen").equals(dateString)) {
            saveSetting("LastAppOpen", dateString);
        }
        AppLogger.getInstance().logAppStarted(userId, listener);
    }


    /**
     * Cancels the daily check-in alarm and schedules the repeating restart check alarm,
     * remembering both trigger times in preferences.
     */
    public final void scheduleAlarms(Context cxt) {
        System.out.println("STMDB SDK Constructor");
        AlarmManager alarmManager = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
        long pingTime = System.currentTimeMillis() + com.melnerio.api.MelneRioSdk.pingTime;

        // Falls back to this.context, which the first constructor uses because activity is still
        // null at that point.
        Context activityContext = activity != null ? activity : this.context;

        SharedPreferences saved = activityContext.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        String newTime = saved.getString("SetDailyAlarm", "");
        if (!newTime.equals("") && !newTime.equals("true")) {
            pingTime = Long.parseLong(newTime);
        }

        if (pingTime < System.currentTimeMillis()) {
            pingTime = System.currentTimeMillis() + com.melnerio.api.MelneRioSdk.pingTime;
        }

        // The daily check-in alarm is only cancelled, not scheduled again.
        Intent service = new Intent(cxt, DailyCheckin.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cxt, 7382, service, PendingIntent.FLAG_MUTABLE);
        alarmManager.cancel(pendingIntent);
        System.out.println("STMDB Started Creating Alarms");
        SharedPreferences.Editor editor = saved.edit();
        // The daily trigger is saved even though no daily alarm is set, so later calls reuse it
        // until it passes.
        editor.putString("SetDailyAlarm", "" + pingTime);
        editor.apply();

        long statusTime = System.currentTimeMillis() + com.melnerio.api.MelneRioSdk.restartCheckTime;

        SharedPreferences saved2 = activityContext.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        String newTime2 = saved2.getString("SetRestartAlarm", "");
        if (!newTime2.equals("") && !newTime2.equals("true")) {
            statusTime = Long.parseLong(newTime2);
        }

        if (statusTime < System.currentTimeMillis()) {
            statusTime = System.currentTimeMillis() + com.melnerio.api.MelneRioSdk.restartCheckTime;
        }

        Intent service2 = new Intent(cxt, RestartBroadcast.class);
        // Cancelling first and then calling setRepeating replaces any earlier alarm for an equal
        // PendingIntent, so repeated calls do not stack restart alarms.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(cxt, 7382, service2, PendingIntent.FLAG_MUTABLE);
        alarmManager.cancel(pendingIntent2);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; after the first trigger it
        // repeats every restartCheckTime milliseconds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, statusTime, MelneRioSdk.restartCheckTime, pendingIntent2);
        System.out.println("STMDB Alarms Created");
        SharedPreferences.Editor editor2 = saved2.edit();
        // Once the first trigger has passed, the next call finds this time in the past and starts
        // again from now plus five minutes.
        editor2.putString("SetRestartAlarm", "" + statusTime);
        editor2.apply();
    }

    /**
     * The query methods below pass straight through to DatabaseManager with the attached activity,
     * and some reorder their arguments along the way.
     */
    public final ArrayList getEventsForType(int index, String host) {
        return DatabaseManager.getInstance(activity).searchHosts(index, host);
    }

    public final ArrayList getHostList(String filter, boolean blocked) {
        return DatabaseManager.getInstance(activity).getHostList(filter, blocked);
    }

    public final ArrayList getHostsByFilter(StatsPeriod showLimit, String ipFilter) {
        return DatabaseManager.getInstance(activity).getBlockCountsByName(showLimit, ipFilter);
    }

    public final List getHostsPaged(int start, int pageSize, StatsPeriod timeFilter, String categoryFilter, String sortFilter) {
        return DatabaseManager.getInstance(activity).fetchAndroidAppActivity(start, pageSize, timeFilter, categoryFilter, sortFilter);
    }

    /**
     * Get the request traffic of individual apps, one page at a time.
     */
    public final ArrayList getEventsPaged(int start, int pageSize, String limitPackage, boolean showRequests, String searchText, StatsPeriod period, String reportPackage, boolean isApp) {
        return DatabaseManager.getInstance(activity).queryEvents(start, pageSize, limitPackage, showRequests, searchText, period, reportPackage, isApp);
    }

    public ScanReport getAppScanNumbers() {
        return DatabaseManager.getInstance(activity).getAppScanNumbers();
    }

    /**
     * Note the reordering: isApp moves to second place, ahead of reportPackage and searchTerm.
     */
    public final AppCatalog getTrafficCounts(StatsPeriod filter, String reportPackage, String searchTerm, boolean isApp) {
        return DatabaseManager.getInstance(activity).getAppTrackers(filter, isApp, reportPackage, searchTerm);
    }

    public final ArrayList getBlockedHostsForFilter(StatsPeriod timespan) {
        return DatabaseManager.getInstance(activity).getBlockCountsToday(timespan);
    }

    /**
     * typeFilter moves to second place here, ahead of metric and orderBy.
     */
    public final List getBlockAllowedSummary(StatsPeriod timeFilter, String metric, String orderBy, boolean typeFilter) {
        return DatabaseManager.getInstance(activity).getBlockAllowedSummaries(timeFilter, typeFilter, metric, orderBy);
    }

    /**
     * Adds a user block of a host for a specific app.
     */
    public final void addBlockEntry(String hostName, String appName, String callName) {
        // Updates storage first, then the running service's in-memory pair, then uploads the
        // summary. The upload therefore reads the new rule, and it runs on the caller's thread.
        DatabaseManager.getInstance(activity).addUserBlockForApp(hostName, appName, callName);
        if (LocalVPNService.getCurrentInstance() != null) {
            LocalVPNService.getCurrentInstance().setBlockerPair(hostName, callName);
        }
        uploadBlockSummary();
    }

    public final void setExcludeHostEntry(String hostName, String callName) {
        // An exclusion clears the service's block cache instead of setting a pair, so decisions
        // are made again from the rules.
        DatabaseManager.getInstance(activity).addExcludeHostForApp(hostName, callName);
        AppLogger.logMessage("STM Refresh Exclude Hosts");
        if (LocalVPNService.getCurrentInstance() != null) {
            LocalVPNService.getCurrentInstance().clearBlockCache();
        }
        uploadBlockSummary();
    }

    /**
     * Removes the exclusion of a host for an app.
     */
    public final void addUserBlock(String hostName, String callName) {
        // Unlike setExcludeHostEntry, this does not call uploadBlockSummary.
        DatabaseManager.getInstance(activity).removeExcludeHostForApp(hostName, callName);
        AppLogger.logMessage("STM Refresh Exclude Hosts");
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().clearBlockCache();
    }

    public final void updateBlockedItem(String hostName, String globalDisable) {
        // The removal comes before the refresh and upload so both of them see the updated rules.
        DatabaseManager.getInstance(activity).removeUserBlockHost(hostName, globalDisable);
        refreshBlockedHosts();
        uploadBlockSummary();
    }

    public final void updateBlockedItemWithType(String hostName, String globalDisable, String orgCall) {
        DatabaseManager.getInstance(activity).removeUserBlockForApp(hostName, globalDisable, orgCall);
        refreshBlockedHosts();
        uploadBlockSummary();

    }


    /**
     * Touches only the running service and writes nothing to storage.
     */
    public final void unblockHost(String hostName) {
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().setBlockerName(hostName);
    }


    /**
     * Reads a stored setting.
     */
    public final String getSetting(String name) {
        // One of the few accessors that fall back to context when no activity is attached;
        // saveSetting has no such fallback.
        return DatabaseManager.getInstance(activity != null ? activity : context).getSetting(name);
    }

    /**
     * Stores a setting.
     */
    public final void saveSetting(String name, String value) {
        DatabaseManager.getInstance(activity).setSetting(name, value);
    }

    /**
     * Stores a setting and makes the running VPN service reload its rules.
     */
    public final void saveSettingAndReload(String name, String value) {
        // Changing AggressiveMode clears the web statistics before the new value is stored.
        if (name.equals("AggressiveMode")) {
            DatabaseManager.getInstance(activity).clearWebStats();
        }
        DatabaseManager.getInstance(activity).setSetting(name, value);
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().reloadRules();
    }

    /**
     * Deletes the setting whose key is the given name; no VPN state is touched.
     */
    public final void removeBlockedHost(String name) {
        DatabaseManager.getInstance(activity).deleteSetting(name);

    }

    /**
     * Reads a setting, falling back to the given default when it is empty.
     */
    public final String getSettingOrDefault(String name, boolean defaultValue) {
        Context context2 = activity != null ? activity : context;
        String result = DatabaseManager.getInstance(context2).getSetting(name);
        // Example: with nothing stored under AggressiveMode and a default of false, this returns
        // "false", while a stored "true" is returned as it is. getSetting must not return null
        // here.
        return result.equals("") ? "" + defaultValue : result;
    }

    /**
     * Reads a setting from the companion app when requested and enabled, otherwise locally.
     */
    public final String getSettingOrRemote(String name, Boolean defaultValue, Boolean useRemote) {
        // useRemote is unboxed, so it must not be null. The remote result can be null when the
        // provider is missing or returns no row.
        if (useRemote && companionAppEnabled) {
            return (String) invokeRemoteMethod(context, mapper, "TrafficDatabase", "getSetting", new TypeReference<String>() {}, new Object[]{name, defaultValue}, new Class[]{String.class, Boolean.class});
        } else {
            return getSettingOrDefault(name, defaultValue);
        }
    }


    public final void clearTraffic() {
        DatabaseManager.getInstance(activity).clearCaches();
    }

    public final void reloadUserId() {
        loadUserId(activity);
    }

    public final void addBlockedApp(String app) {
        // Stores the value through addExcludeCountry and hands the same string to the running
        // service's updateBlockerConfig.
        DatabaseManager.getInstance(activity).addExcludeCountry(app);
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().updateBlockerConfig(app);
    }

    public final void setAppWhitelistEntry(String hostName, String callName) {
        // The null call name passed to setBlockerPair marks the host for the running service as
        // this allow entry's pair.
        DatabaseManager.getInstance(activity).addUserBlockHost(hostName, callName);
        if (LocalVPNService.getCurrentInstance() != null) {
            LocalVPNService.getCurrentInstance().setBlockerPair(hostName, null);
        }
        uploadBlockSummary();
    }


    public final void addWhitelistedApp(String appName) {
        // Writes the whitelist only; reloadAppWhitelist is what tells the VPN side about the
        // change.
        AppLogger.getInstance().logStatus("app_whitelist_added", appName);
        DatabaseManager.getInstance(activity).addWhitelistedApp(appName);
    }

    public final void removeWhitelistedApp(String appName) {
        AppLogger.getInstance().logStatus("app_whitelist_removed", appName);
        DatabaseManager.getInstance(activity).removeWhitelistedApp(appName);
    }

    public final void removeExcludedHostEntry(String hostName) {
        DatabaseManager.getInstance(activity).removeExcludeHost(hostName);
        AppLogger.logMessage("STM Refresh Exclude Hosts");
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().clearBlockCache();
    }


    public final void excludeHost(String hostIpAddress) {
        // Same pattern as setExcludeHostEntry, but without an app: store, clear the service's
        // block cache, then upload.
        DatabaseManager.getInstance(activity).addExcludeHost(hostIpAddress);
        AppLogger.logMessage("STM Refresh Exclude Hosts");
        if (LocalVPNService.getCurrentInstance() != null) {
            LocalVPNService.getCurrentInstance().clearBlockCache();
        }
        uploadBlockSummary();
    }

    public final void removeCustomHost(String hostName) {
        // Removes the value through removeExcludeCountry and passes it to the running service's
        // setBlockConfig.
        DatabaseManager.getInstance(activity).removeExcludeCountry(hostName);
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().setBlockConfig(hostName);
    }

    /**
     * Asks the companion app or the running VPN service to refresh its blocked hosts.
     */
    public final void refreshBlockedHosts() {
        // The companion call ignores any result; locally the service's clearData is called only
        // when an instance exists.
        if (companionAppEnabled) {
            invokeRemoteMethod(context, mapper, "api", "refreshBlocked", null, null, null);
        } else {
            if (LocalVPNService.getCurrentInstance() == null) {
                return;
            }
            LocalVPNService.getCurrentInstance().clearData();
        }
    }

    /**
     * Stops the VPN, through the companion app when it is enabled.
     */
    public final void stopVpn() {
        // Locally this only asks the notifier to stop, so it does nothing before
        // registerVpnListener.
        if (companionAppEnabled) {
            invokeRemoteMethod(context, mapper, "api", "stopVpn", null, null, null);
        } else {
            AppLogger.logMessage("RVDB STOP REQUESTED");
            if (vpnListener != null) {
                vpnListener.stopVpnAsync();
            }
        }
    }

    public final void restartVpnService() {
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().updateBlocker();
    }

    /**
     * Same log text as pauseVpn, but calls pauseForTime instead of stopForTime on the service.
     */
    public final void extendVpnPause(int seconds) {
        AppLogger.logMessage("STM SDK VPN Paused for " + seconds + " minutes");
        if (LocalVPNService.getCurrentInstance() == null) {
            return;
        }
        LocalVPNService.getCurrentInstance().pauseForTime(seconds);
    }

    /**
     * Loads the DNS servers from the settings, defaulting to OpenDNS and Google DNS.
     */
    public final void loadDnsSettings() {
        // Example: a Dns1 value starting with "http" sets dnsServerIsUrl to true, while an empty
        // Dns1 restores the first default address with the flag false.
        String dnsHost = getSetting("Dns1");
        if (dnsHost != null && !(dnsHost.equals(""))) {
            MelneRioSdk.setDnsServer(dnsHost);
            MelneRioSdk.setDnsServerIsUrl(dnsHost.startsWith("http"));
        } else {
            MelneRioSdk.setDnsServer("208.67.222.222");
            MelneRioSdk.setDnsServerIsUrl(false);
        }

        String dnsHost2 = getSetting("Dns2");
        if (dnsHost2 != null && !(dnsHost2.equals(""))) {
            MelneRioSdk.setDnsServer2(dnsHost2);
            MelneRioSdk.setDnsServer2IsUrl(dnsHost2.startsWith("http"));
        } else {
            MelneRioSdk.setDnsServer2("208.67.220.220");
            MelneRioSdk.setDnsServer2IsUrl(false);
        }

        // Only the third server is reset; its URL flag is left as it was.
        MelneRioSdk.setDnsServer3("8.8.8.8");
    }


    public final void stopEngine() {
        // Needs an attached activity, because activity.getApplication() is called before anything
        // else.
        AppLogger.init(activity.getApplication());
        JalvalixBridge startMonitor = JalvalixBridge.getInstance(context, AppLogger.getInstance());
        if (startMonitor != null) {
            startMonitor.invokeJalvalix("stop");
        }
    }

    /**
     * Unlike stopEngine, a null bridge here raises an exception that the catch block logs and
     * swallows.
     */
    public final void startEngine() {
        // Any failure, including a missing bridge instance, is logged and swallowed.
        try {
            AppLogger.init(activity.getApplication());
            JalvalixBridge startMonitor = JalvalixBridge.getInstance(context, AppLogger.getInstance());
            startMonitor.invokeJalvalix("start");
        } catch (Exception e) {
            AppLogger.logMessage("STM SDK Engine Start Failed " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the app scanning is currently running.
     */
    public final boolean isAppScanRunning() {
        AppLogger.init(activity.getApplication());
        JalvalixBridge startMonitor = JalvalixBridge.getInstance(context, AppLogger.getInstance());
        if (startMonitor == null) {
            return false;
        }
        // Only a Boolean TRUE result counts, so null or any other returned object gives false.
        return Boolean.TRUE.equals(startMonitor.invokeJalvalix("appScanRunning"));
    }


    public final void enableDebugLogging() {
        // Uses the application context, so it works without an attached activity.
        AppLogger logger = AppLogger.init((Application) context.getApplicationContext());
        logger.setCountlyLoggingOn(true);
    }

    /**
     * Reports once that the VPN service died while it was meant to be running.
     */
    public final void reportServiceCrash() {

        AppLogger.init(activity.getApplication());
        AppLogger.logMessage("SDPDB Entering Report Method");

        SharedPreferences saved = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saved.edit();

        boolean dead = VpnStateNotifier.getInstance().isStopped();

        if (dead && context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE).getBoolean("Running", false)) {
            boolean shutDownKill = saved.getBoolean("ShutdownKilledService", false);

            AppLogger.init(activity.getApplication());
            AppLogger.logMessage("SDPDB Before Decision " + shutDownKill + " " + dead + " " + LocalVPNService.isRunning());
            boolean assumesYesAlwaysOn = (!shutDownKill);


            if (assumesYesAlwaysOn) {
                boolean alreadyReported = saved.getBoolean("ReportedDeadService", false);
                if (!alreadyReported) {
                    saveSetting("ServiceCrashed", "true");
                    AppLogger.init(activity.getApplication()).logSimpleEvent("service_stopped_issue");
                    AppLogger.init(activity.getApplication());
                    AppLogger.logMessage("SDPDB Reporting Service Killed");
                }
                editor.putBoolean("ReportedDeadService", true);
                // commit() writes synchronously, so the flag is on disk before the method returns.
                editor.commit();
            }
        }
    }

    /**
     * Replaces both context and activity with the new activity, and replaces the static event
     * listener for every instance.
     */
    public final void attachActivity(SdkEventListener eventListener2, Activity activity) {

        this.context = activity;

        this.activity = activity;
        eventListener = eventListener2;


    }

    /**
     * Registers a listener for VPN state changes.
     */
    public final void registerVpnListener(StateChangeListener listener) {
        AppLogger.logMessage(" Starting register Vpn Listener");
        this.vpnListener = VpnStateNotifier.getInstance();
        AppLogger.logMessage("Setting Comp Mode " + companionAppEnabled);

        this.vpnListener.setCompanionAppEnabled(companionAppEnabled);

        AppLogger.logMessage("Add Listeners");

        this.vpnListener.addListener(listener);
        AppLogger.logMessage("Add Listeners 2");

        this.listeners.add(listener);
        AppLogger.logMessage("Quite Listener Call");

    }


    /**
     * Unregisters a listener for VPN state changes.
     */
    public final void removeVpnListener(StateChangeListener contextListener, boolean closingService) {
        if (this.vpnListener != null) {
            this.vpnListener.unregisterListener(contextListener, closingService);
        }
        this.listeners.remove(contextListener);

        if (this.listeners.size() == 0) {
            try {
                if (vpnListener != null) {
                    AppLogger.logMessage("No Listeners so closing");
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Handles the result of the VPN consent dialog.
     *
     * @param result the consent activity's result code
     * @return false when the VPN start was given up because consent is missing
     */
    public final boolean continueVpnStart(int request, int result) {
        AppLogger.init((Application) this.context.getApplicationContext());
        AppLogger.logMessage("continue Vpn Start result = " + result + " request " + request);
        if (request != VPN_REQUEST_CODE) {
            // Not our VPN consent request: leave the waiting callers and the outstanding request untouched.
            AppLogger.logWithTag(CONSENT_LOG_TAG,
                    "continueVPNStart ignoring requestCode=" + request + " (expected " + VPN_REQUEST_CODE + ") result=" + describeVpnResult(result));
            return true;
        }

        // A cancelled result is re-checked with VpnService.prepare(), which returns null when consent is held.
        boolean cancelledResult = (result == Activity.RESULT_CANCELED);
        // A null from VpnService.prepare means consent is held, regardless of what result the
        // dialog reported.
        boolean consentHeld = (VpnService.prepare(context) == null);

        // Snapshot and clear the outstanding-consent bookkeeping before any branch.
        long elapsedMs;
        ArrayList<StateCallback> callers;
        synchronized (startupListeners) {
            // elapsedMs is -1 when no dialog was outstanding, which is the case on the direct path
            // from startVpn.
            elapsedMs = (consentRequestedAt == 0L) ? -1L : (System.currentTimeMillis() - consentRequestedAt);
            consentRequestedAt = 0L;
            // Callbacks are copied and the list cleared under the lock, so they run outside it and
            // a new startVpn can register again without waiting.
            callers = new ArrayList<>(startupListeners);
            startupListeners.clear();
        }
        AppLogger.logWithTag(CONSENT_LOG_TAG, "continueVPNStart result=" + describeVpnResult(result)
                + " prepareRecheck=" + (consentHeld ? "consent held" : "consent NOT held")
                + " msSinceDialog=" + elapsedMs
                + " waitingCallers=" + callers.size());

        if (cancelledResult && consentHeld) {
            // Log the cancel with consent held, but still continue the start.
            AppLogger.logWithTag(CONSENT_LOG_TAG, "continueVPNStart CANCELED but consent is held, continuing start");
            AppLogger.init((Application) this.context.getApplicationContext())
                    .logErrorMessage("ContinueVPNStart CANCELED but consent held ["
                            + android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL
                            + " sdk " + android.os.Build.VERSION.SDK_INT + "]");
        }

        // Example: RESULT_OK proceeds whatever prepare says, RESULT_CANCELED with prepare null
        // proceeds, and RESULT_CANCELED with prepare non-null falls through to the diagnosis
        // below.
        boolean proceed = !cancelledResult || consentHeld;

        if (proceed) {
            AppLogger.logMessage("STM Refresh Blocked Hosts");
            for (StateCallback item : callers) {
                // Callbacks run on the calling thread before the service start is requested.
                item.onEvent();
            }

            // Start our own VPN service, addressed by its action and scoped to our package.
            Context applicationContext = this.context;
            android.content.Intent serviceIntent = new android.content.Intent(
                    android.net.VpnService.SERVICE_INTERFACE);
            // Restricting the intent to this package means only this app's own VpnService can
            // match the action.
            serviceIntent.setPackage(applicationContext.getPackageName());
            try {
                // startForegroundService needs API 26 or later, and the started service must then
                // call startForeground promptly.
                this.context.startForegroundService(serviceIntent);
                AppLogger.logWithTag(CONSENT_LOG_TAG, "continueVPNStart outcome=STARTING service requested");
                return true;
            } catch (RuntimeException ex) {
                AppLogger.logErrorWithException(CONSENT_LOG_TAG, ex);
                AppLogger.init((Application) this.context.getApplicationContext())
                        .logErrorMessage("ContinueVPNStart startForegroundService failed: " + ex);
                // Rethrown so the caller sees the failure; the consent bookkeeping has already
                // been cleared above.
                throw ex;
            }
        }

        // Consent is missing: collect diagnostics and classify the likely cause.
        boolean configDisallowed;
        try {
            android.os.UserManager um = (android.os.UserManager) context.getSystemService(Context.USER_SERVICE);
            // DISALLOW_CONFIG_VPN set for the user means VPN consent cannot be granted, so this
            // cause is given top priority.
            configDisallowed = (um != null && um.hasUserRestriction(android.os.UserManager.DISALLOW_CONFIG_VPN));
        } catch (RuntimeException e) { AppLogger.logErrorWithException(CONSENT_LOG_TAG, e); configDisallowed = false; }

        boolean otherActiveVpn = false;
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                android.net.Network active = cm.getActiveNetwork();
                android.net.NetworkCapabilities caps = (active == null) ? null : cm.getNetworkCapabilities(active);
                // If the active network has the VPN transport, some VPN already carries traffic.
                otherActiveVpn = (caps != null && caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN));
            }
        } catch (RuntimeException e) { AppLogger.logErrorWithException(CONSENT_LOG_TAG, e); }

        // Every other installed app declaring android.net.VpnService, with its user-visible label.
        java.util.ArrayList<String> vpnAppDescriptions = new java.util.ArrayList<>();
        // The bare labels of the same apps.
        java.util.ArrayList<String> otherVpnAppNames = new java.util.ArrayList<>();
        try {
            android.content.pm.PackageManager pm = context.getPackageManager();
            java.util.List<android.content.pm.ResolveInfo> vpnServices = pm.queryIntentServices(
                    new android.content.Intent("android.net.VpnService"), 0);
            java.util.HashSet<String> seenPkgs = new java.util.HashSet<>();
            for (android.content.pm.ResolveInfo r : vpnServices) {
                android.content.pm.ServiceInfo s = r.serviceInfo;
                // Skips services with no ServiceInfo, this app's own package and packages already
                // seen, so each other app appears once.
                if (s == null) continue;
                String pkg = s.packageName;
                if (pkg.equals(context.getPackageName())) continue;
                if (!seenPkgs.add(pkg)) continue;
                String label = pkg;
                try {
                    // If the package cannot be found, the label stays the package name.
                    label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                } catch (android.content.pm.PackageManager.NameNotFoundException ignored) { }
                vpnAppDescriptions.add(label + " (" + pkg + ")");
                otherVpnAppNames.add(label);
            }
        } catch (RuntimeException e) { AppLogger.logErrorWithException(CONSENT_LOG_TAG, e); }

        // Enabled accessibility services of other apps, each with its label and whether it is a system app.
        java.util.ArrayList<String> accessibilityApps = new java.util.ArrayList<>();
        // Labels of the non-system accessibility apps only.
        java.util.ArrayList<String> accessibilityAppNames = new java.util.ArrayList<>();
        try {
            String enabledAccess = android.provider.Settings.Secure.getString(
                    context.getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (enabledAccess != null && !enabledAccess.isEmpty()) {
                // A ":"-separated list of flattened component names; resolve each to a distinct package.
                android.content.pm.PackageManager apm = context.getPackageManager();
                java.util.HashSet<String> seenPkgs = new java.util.HashSet<>();
                // Example: two entries separated by ":" give two packages. An entry that does not
                // parse as a component is used whole as the package name.
                for (String entry : enabledAccess.split(":")) {
                    android.content.ComponentName cn = android.content.ComponentName.unflattenFromString(entry);
                    String pkg = (cn != null) ? cn.getPackageName() : entry;
                    if (pkg.isEmpty() || pkg.equals(context.getPackageName()) || !seenPkgs.add(pkg)) continue;
                    String label = pkg;
                    boolean isSystem = false;
                    try {
                        android.content.pm.ApplicationInfo ai = apm.getApplicationInfo(pkg, 0);
                        label = apm.getApplicationLabel(ai).toString();
                        // System apps are listed in the log but never blamed, because only
                        // non-system labels go into accessibilityAppNames.
                        isSystem = (ai.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
                    } catch (android.content.pm.PackageManager.NameNotFoundException ignored) { /* keep pkg as the label */ }
                    accessibilityApps.add(label + " (" + pkg + (isSystem ? ", system" : "") + ")");
                    if (!isSystem) accessibilityAppNames.add(label);
                }
            }
        } catch (RuntimeException e) { AppLogger.logErrorWithException(CONSENT_LOG_TAG, e); }

        String alwaysOnVpn;
        try {
            // Read only for the diagnostic log line; a missing value logs "none" and an unreadable
            // one logs "unreadable".
            String raw = android.provider.Settings.Secure.getString(context.getContentResolver(), "always_on_vpn_app");
            alwaysOnVpn = (raw != null) ? raw : "none";
        } catch (RuntimeException e) { alwaysOnVpn = "unreadable"; }
        java.util.ArrayList<String> deviceAdmins = new java.util.ArrayList<>();
        try {
            android.app.admin.DevicePolicyManager dpm =
                    (android.app.admin.DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // The device admin packages are also used only in the log line.
            java.util.List<android.content.ComponentName> admins = (dpm == null) ? null : dpm.getActiveAdmins();
            if (admins != null) {
                for (android.content.ComponentName c : admins) deviceAdmins.add(c.getPackageName());
            }
        } catch (RuntimeException e) { AppLogger.logErrorWithException(CONSENT_LOG_TAG, e); }

        AppLogger.logWithTag(CONSENT_LOG_TAG, "diagnoseConsentFailure otherVpnActive=" + otherActiveVpn
                + " disallowConfigVpn=" + configDisallowed
                + " alwaysOn=" + alwaysOnVpn
                + " accessibilityApps=" + accessibilityApps
                + " deviceAdmins=" + deviceAdmins
                + " otherVpnApps(" + vpnAppDescriptions.size() + ")=" + vpnAppDescriptions);

        // The first matching cause wins; each branch also picks the list of app names to report.
        String consentFailureReason;
        // Example: no restriction, no active VPN, one non-system accessibility app and one other
        // VPN app gives ACCESSIBILITY_APPS, with only the accessibility label kept. The config
        // case clears the list because no app is blamed, and the active-VPN case keeps the
        // installed VPN labels.
        if (configDisallowed) {
            consentFailureReason = CONSENT_FAILURE_VPN_CONFIG_DISALLOWED;
            otherVpnAppNames = new java.util.ArrayList<>();
        } else if (otherActiveVpn) {
            consentFailureReason = CONSENT_FAILURE_OTHER_VPN_ACTIVE;
        } else if (!accessibilityAppNames.isEmpty()) {
            consentFailureReason = CONSENT_FAILURE_ACCESSIBILITY_APPS;
            otherVpnAppNames = accessibilityAppNames;
        } else if (!otherVpnAppNames.isEmpty()) {
            consentFailureReason = CONSENT_FAILURE_OTHER_VPN_APPS_INSTALLED;
        } else {
            consentFailureReason = CONSENT_FAILURE_UNKNOWN;
        }
        // The names are written before the reason; both fields are volatile, so other threads see
        // each new value.
        MelneRioSdk.this.lastOtherVpnAppNames = otherVpnAppNames;
        MelneRioSdk.this.lastConsentFailureReason = consentFailureReason;

        AppLogger.logWithTag(CONSENT_LOG_TAG, "continueVPNStart outcome=USER_CANCELLED reason=" + lastConsentFailureReason
                + ", showing cancelled message");
        AppLogger.init((Application) this.context.getApplicationContext())
                .logErrorMessage("ContinueVPNStart User Cancelled [" + request + "] [" + result
                        + "] [" + lastConsentFailureReason
                        + "] [" + android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL
                        + " sdk " + android.os.Build.VERSION.SDK_INT + "]");
        // Only this path returns false; the reason and app names are then readable through the
        // getters below.
        return false;
    }


    /**
     * Starts the VPN, asking for the VPN consent first when it is not held yet.
     */
    public final void startVpn(PendingIntent startIntent, StateCallback callback) {
        // The companion path needs an attached activity, and it neither runs the callback nor
        // records startIntent.
        if (companionAppEnabled) {
            Intent companionIntent = new Intent();
            companionIntent.setComponent(new ComponentName("com.evnerio.blokkvpnapp", "com.evnerio.blokkvpnapp.TransparentActivity"));
            activity.startActivity(companionIntent);
        } else {
            AppLogger.logWithTag("RVDB","Start Called");
            LocalVPNService.setPendingIntent(startIntent);

            VPN_REQUEST_CODE = 15;
            // Database work, DNS loading and the ElapseTime start mark all happen before consent
            // is known, so they run even if the user then declines.
            DatabaseManager.getInstance(context).startDatabaseTask(false);
            loadDnsSettings();
            // Stored as milliseconds since the epoch, in decimal text.
            DatabaseManager.getInstance(context).setSetting("ElapseTime", "" + new Date().getTime());
            AppLogger.logMessage("STM SDK Start VPN");

            // prepare() returns null when VPN consent is already held, otherwise the consent dialog intent.
            Intent prepareIntent = VpnService.prepare(context);

            AppLogger.logWithTag(CONSENT_LOG_TAG, "startVpn prepare="
                    + (prepareIntent == null ? "null (consent held)" : "intent (dialog needed)")
                    + " requestCode=15 hasListener=true launcher=false"
                    + " activity=" + (activity == null ? "null"
                    : activity.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(activity))
                    + (activity.isFinishing() ? " finishing" : "")
                    + (activity.isDestroyed() ? " destroyed" : ""))
                    + " device=" + android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL
                    + " sdk=" + android.os.Build.VERSION.SDK_INT);

            LocalVPNService.setPendingIntent(startIntent);
            if (prepareIntent != null) {
                // Register the callback under the same lock continueVpnStart uses to drain the callers.
                synchronized (startupListeners) {
                    // The callback is added before the outstanding-dialog check, so it stays
                    // queued in both the waiting case and the relaunch case.
                    startupListeners.add(callback);
                    long launchNow = System.currentTimeMillis();
                    long priorRequest = consentRequestedAt;
                    long priorAge = launchNow - priorRequest;
                    // Example: a dialog launched at 10,000 and a new call at 70,000 gives an age
                    // of 60,000, which is below 120,000, so the call just waits. At 140,000 the
                    // age is 130,000, so a new dialog is launched, and the earlier waiters are
                    // woken by its result.
                    if (priorRequest != 0L && priorAge < CONSENT_REQUEST_EXPIRY_MS) {
                        // A dialog is already showing; its result wakes this caller too.
                        AppLogger.logWithTag(CONSENT_LOG_TAG, "startVpn consent dialog already showing ("
                                + priorAge + "ms ago), not launching another. waiting=" + startupListeners.size());
                        return;
                    }
                    if (priorRequest != 0L) {
                        AppLogger.logWithTag(CONSENT_LOG_TAG, "startVpn previous consent request expired after "
                                + priorAge + "ms with no result, launching a new dialog");
                    }
                    // Set inside the lock before the launch, so a concurrent startVpn already sees
                    // a dialog outstanding.
                    consentRequestedAt = System.currentTimeMillis();
                }
                try {
                    // The result goes to the host activity's onActivityResult with code 15, and
                    // the host must pass it on to continueVpnStart.
                    activity.startActivityForResult(prepareIntent, VPN_REQUEST_CODE);
                    AppLogger.logWithTag(CONSENT_LOG_TAG, "startVpn consent dialog launched intent="
                            + prepareIntent.getComponent());
                } catch (RuntimeException launchFailure) {
                    // The dialog could not be launched: forget the request and the waiting callers.
                    synchronized (startupListeners) {
                        consentRequestedAt = 0L;
                        startupListeners.clear();
                    }
                    AppLogger.logErrorWithException(CONSENT_LOG_TAG, launchFailure);
                    AppLogger.init((Application) context.getApplicationContext())
                            .logErrorMessage("VPN consent dialog launch failed: " + launchFailure);
                    // Rethrown after the cleanup, so the caller's callback is never run for this
                    // attempt.
                    throw launchFailure;
                }
            } else {
                // Consent already held: continue the start directly.
                callback.onEvent();
                // This also drains any callbacks still queued for an open dialog and resets
                // consentRequestedAt, so those callers run now too.
                continueVpnStart(VPN_REQUEST_CODE, Activity.RESULT_OK);
            }
        }

    }

    /**
     * Returns the Class object itself, not an instance.
     */
    public Class getAppConfig() {
        return BuildConfig.class;
    }

    public List<AppInfo> getAppList() {
        AppInfoProvider appLookup = new AppInfoProvider(activity);
        return appLookup.getAppList(true);
    }

    public final ArrayList getAppsPaged(int start, int pageSize, String filter, boolean includeAll) {
        // includeAll is inverted on its way to getAllApps, and the result is copied into a new
        // ArrayList.
        return new ArrayList(new AppInfoProvider(activity).getAllApps(start, pageSize, filter, true, !includeAll));
    }

    public final List getTrafficForFilter(StatsPeriod period) {
        return DatabaseManager.getInstance(activity).getCountryData(period);
    }

    public final double getBlockRatio() {
        // Returns DatabaseManager's getUptimePercent with false as its argument.
        return DatabaseManager.getInstance(activity).getUptimePercent(false);
    }

    public final List getTrafficByCategory(StatsPeriod period, String orgCall) {
        return DatabaseManager.getInstance(activity).getAppCountries(period, orgCall);
    }

    /**
     * Returns the app's icon as a base 64 string.
     */
    public final String getAppLabel(String packageName) {
        AppInfoProvider appLookup = new AppInfoProvider(activity);
        return appLookup.getIconFromPackage(packageName);
    }

    public final String getAppNameForPackage(String packageName) {
        AppInfoProvider appLookup = new AppInfoProvider(activity);
        return appLookup.getAppNameFromPackage(packageName, false);
    }

    public final List getTrafficEventsPage(StatsPeriod timeFilter, boolean contextPackage, String restrictFilter, boolean sortingType) {
        return DatabaseManager.getInstance(activity).getBlockDataByTime(timeFilter, contextPackage, restrictFilter, sortingType);
    }

    /**
     * Gets the blocked and allowed totals between two dates.
     */
    public final ArrayList getTrafficBetween(Date fromDate, Date toDate) {
        return DatabaseManager.getInstance(activity).getBlockTotalsByType(fromDate, toDate);
    }

    public int getTotalBlocked() {
        return DatabaseManager.getInstance(activity).getTotalBlockedCount();
    }

    public int getNotBlockedEventCounts() {
        return DatabaseManager.getInstance(activity).getNotBlockedEventCounts();
    }


    public List<String> getWhitelistedApps() {
        return DatabaseManager.getInstance(activity).getWhitelistedApps();
    }

    public final List getBlockersByScope(BlockLevel blockLevel, boolean onlyEnabled) {
        return DatabaseManager.getInstance(activity).getBlockers(blockLevel, onlyEnabled);
    }

    /**
     * Saves the enabled state of the block lists and refreshes the blocked hosts.
     */
    public final void setBlockersFromList(ArrayList<Map<String, Object>> listSetting, BlockLevel blockLevel) {
        DatabaseManager.getInstance(activity).saveBlockListStatuses(listSetting, blockLevel);
        // The refresh goes to the companion app in companion mode, otherwise to the running
        // service.
        refreshBlockedHosts();
    }

    public List<ExcludedAppHost> getExcludeAppHosts() {
        return DatabaseManager.getInstance(activity).getExcludeAppHosts();
    }

    public final void setCompanionAppEnabled(boolean companionApp) {
        // Updates the field, then the notifier if one is registered, then storage. The persisted
        // "true" or "false" is what both constructors read back.
        this.companionAppEnabled = companionApp;
        if (this.vpnListener != null) {
            this.vpnListener.setCompanionAppEnabled(companionApp);
        }
        DatabaseManager.getInstance(activity).setCompanionAppEnabled(this.companionAppEnabled);
        saveSetting("CompanionApp", "" + this.companionAppEnabled);
    }

    public final List getBlockedList(String type, boolean withWarnings) {
        return DatabaseManager.getInstance(activity).getUserBlockedHosts(type, withWarnings);
    }

    public final List getAppHostList() {
        return DatabaseManager.getInstance(activity).getBlockedCategoryStatsToday();
    }


    public int getUserCountryBlocks() {
        return DatabaseManager.getInstance(activity).getUserCountryBlocks();
    }

    public int getCallBlockedCountryCount() {
        // These two call-country reads use context, so they work right after the first
        // constructor.
        return DatabaseManager.getInstance(context).getCallBlockedCountryCount();
    }

    public List<String> getCallBlockedCountryList() {
        return DatabaseManager.getInstance(context).getCallBlockedCountryList();
    }

    public Set<String> getBlockCountries() {
        return DatabaseManager.getInstance(activity).getBlockedCountries();
    }

    public final boolean isCountryCallBlocked(String country) {
        // The returned instance is discarded; the call is made only for its side effect before the
        // static cache is read.
        DatabaseManager.getInstance(context);
        return DatabaseManager.callCountryBlocksCache.contains(country);
    }

    /**
     * Adds a country whose calls are blocked.
     */
    public final void addCountryBlock(String country) {
        DatabaseManager.getInstance(context);
        DatabaseManager.setBulkUpdate(true);
        // Single quotes are doubled, so Cote d'Ivoire is written as 'Cote d''Ivoire' inside the
        // SQL literal.
        DatabaseManager.executeSql("replace into callCountryBlocks (country) values ('"
                + (country == null ? null : country.replace("'", "''")) + "')");
        // The cache is reloaded while bulk update is still on, and the flag is switched off only
        // afterwards.
        DatabaseManager.reloadCallCountryBlocks();
        DatabaseManager.setBulkUpdate(false);
    }

    /**
     * Removes a country whose calls are blocked.
     */
    public final void removeCountryBlock(String country) {
        DatabaseManager.getInstance(context);
        // Unlike addCountryBlock, removal does not toggle the bulk update flag around the write.
        DatabaseManager.executeSql("delete from callCountryBlocks where country='"
                + (country == null ? null : country.replace("'", "''")) + "'");
        DatabaseManager.reloadCallCountryBlocks();
    }


    /**
     * Returns the blocked numbers of the current call blocker, or an empty list without one.
     */
    public List<String> getBlockedNumbers() {
        // Returns the blocker's own list as given, or a new empty list when no blocker is
        // registered.
        blocking.Blocker blocker = BlockerRegistry.INSTANCE.getBlocker();
        if (blocker != null)
            return blocker.getBlockedNumbers();
        else
            return new ArrayList<String>();
    }

    public List<String> getWhitelistHosts() {
        return DatabaseManager.getInstance(activity).getExcludedHosts();
    }

    public List<String> getJalvalixSlientValues() {
        return DatabaseManager.getInstance(activity).getJalvalixSlientValues();
    }

    public Map<String, Boolean> getJalvalixValues() {
        return DatabaseManager.getInstance(activity).getJalvalixValues();
    }

    public List<String> getBlockListNames() {
        return DatabaseManager.getInstance(activity).getBlockListNames();
    }

    public BlockAllowListCounts getUserBlockAllowListCounts() {
        return DatabaseManager.getInstance(activity).getUserBlockAllowListCounts();
    }

    public final HashMap getSettingsMap(boolean isTrafficSetting) {
        return DatabaseManager.getInstance(context).getAppReports(isTrafficSetting);
    }

    /**
     * Returns the current values of the user-facing settings.
     */
    public final HashMap getDefaultSettingsMap(boolean includeAdvancedSettings) {
        // All values are strings such as "true". Example: with nothing stored, BlockIpAddresses
        // gives "true". In companion mode the advanced values come from the companion app.
        HashMap settings = new HashMap();
        if (includeAdvancedSettings) {
            settings.put("BlockIpAddresses", getSettingOrRemote("BlockIpAddresses", true, companionAppEnabled));
            settings.put("BlockUtf8Hosts", getSettingOrRemote("BlockUtf8Hosts", true, companionAppEnabled));

            settings.put("AggressiveMode", getSettingOrRemote("AggressiveMode", false, companionAppEnabled));
        }
        settings.put("UserDataShared", getSettingOrRemote("UserDataShared", false, userDataSharedEnabled));

        return settings;
    }


    /**
     * Sends the user's blocked hosts and excluded apps to the server.
     */
    public final void uploadBlockSummary() {
        RestApiClient client = new RestApiClient(false);

        DatabaseManager db = DatabaseManager.getInstance(activity);
        // Takes the id from UserIdentity directly, not from the static userId field.
        String userId = UserIdentity.getOrCreateUserId(context);

        // The two queries differ only in their second flag, and both lists are concatenated, so a
        // host returned by both appears twice.
        List<String> allowed = db.getUserBlockedHosts("All User Blocks", false).stream()
                .map(b -> b.getHost())
                .collect(Collectors.toList());

        List<String> blocked = db.getUserBlockedHosts("All User Blocks", true).stream()
                .map(b -> b.getHost())
                .collect(Collectors.toList());

        // Flatten into one list
        List<String> hosts = java.util.stream.Stream
                .concat(allowed.stream(), blocked.stream())
                .collect(Collectors.toList());

        // Each excluded app host contributes its call name as an app id.
        List<String> appIds = db.getExcludeAppHosts().stream()
                .map(b -> b.getCallName())
                .collect(Collectors.toList());

        DomainPolicy payload = new DomainPolicy(userId, appIds, hosts);

        ApiResponse resp;
        try {
            // Network and API errors are printed and swallowed, and a failed response is only
            // printed, so callers are never told whether the upload went through.
            resp = client.updateCustomDomains(payload);
            if (!resp.isSuccess()) {
                System.out.println("Failed " + resp.getData());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public final void logEventForPackage(String event, String detail, String packageName) {
        // A label is looked up only when a package name is given; otherwise null is logged.
        String label = packageName != null ? DatabaseManager.getInstance(context).getLabelFor(packageName) : null;
        AppLogger.getInstance().logDetailedEvent(event, detail, packageName, label);
    }

    /**
     * Asks the companion app or the running VPN service to reload the app whitelist.
     */
    public final void reloadAppWhitelist() {
        if (companionAppEnabled) {
            invokeRemoteMethod(context, mapper, "api", "reloadAppWhitelist", null, null, null);
        } else {
            // The local reload needs both a service instance and a notifier that does not report
            // the VPN as stopped.
            if (LocalVPNService.getCurrentInstance() != null && !VpnStateNotifier.getInstance().isStopped()) {
                LocalVPNService.getCurrentInstance().refreshBlocklist();
            }
        }
    }


    public final void setTrafficSetting(String app, boolean enabled) {
        DatabaseManager.getInstance(activity).setJalvalixSilent(app, enabled);
    }


    public void setTestListMode(boolean isActive) {
        // Reloads the whitelist of the current blocker if there is one, and does nothing
        // otherwise.
        HostBlocker hostsProvider = BlockerManager.getCurrentBlocker();
        if (hostsProvider != null) {
            hostsProvider.loadWhitelist();
        }
    }

    public void setOVPNBlockingState(boolean active) {
        // This state lives in the service instance, so the getter below returns false when no
        // service is running.
        LocalVPNService localVPNService = LocalVPNService.getCurrentInstance();
        if (localVPNService != null) {
            localVPNService.setOVPNBlockingState(active);
        }
    }

    public boolean getAnalyticsLoggingEnabled() {
        // Read directly from vnp-preferences with a default of false.
        return context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE).getBoolean("CountlyEnabled", false);
    }


    public boolean getOVPNBlockingState() {
        LocalVPNService localVPNService = LocalVPNService.getCurrentInstance();
        return localVPNService != null && localVPNService.getOVPNBlockingState();
    }


    /**
     * 0 disables all block lists, 1 enables them and 2 also turns on aggressive mode.
     */
    public void setAdTrackerSelectedIndex(int trackerSelectedIndex) {
        DatabaseManager db = DatabaseManager.getInstance(activity);

        boolean aggressive = false;


        // Case 0 fetches only enabled lists and disables them, while cases 1 and 2 fetch every
        // list and enable them. Any other index changes nothing but still reloads the service's
        // rules below.
        switch (trackerSelectedIndex) {
            case 0:
                aggressive = false;
                List lowLevel = db.getBlockers(BlockLevel.ALL, true);
                MelneRioSdk.setAllBlockedState(lowLevel, false);
                db.saveBlockListStatuses(lowLevel, BlockLevel.ALL);

                List lowBrowserLevel = db.getBlockers(BlockLevel.BROWSER, true);
                MelneRioSdk.setAllBlockedState(lowBrowserLevel, false);
                db.saveBlockListStatuses(lowBrowserLevel, BlockLevel.BROWSER);

                saveSetting("AggressiveMode", "" + aggressive);
                break;
            case 1:
                aggressive = false;
                List mediumLevel = db.getBlockers(BlockLevel.ALL, false);
                MelneRioSdk.setAllBlockedState(mediumLevel, true);
                db.saveBlockListStatuses(mediumLevel, BlockLevel.ALL);

                List mediumBrowserLevel = db.getBlockers(BlockLevel.BROWSER, false);
                MelneRioSdk.setAllBlockedState(mediumBrowserLevel, true);
                db.saveBlockListStatuses(mediumBrowserLevel, BlockLevel.BROWSER);

                saveSetting("AggressiveMode", "" + aggressive);
                break;
            case 2:
                aggressive = true;
                List highLevel = db.getBlockers(BlockLevel.ALL, false);
                MelneRioSdk.setAllBlockedState(highLevel, true);
                db.saveBlockListStatuses(highLevel, BlockLevel.ALL);

                List highBrowserLevel = db.getBlockers(BlockLevel.BROWSER, false);
                MelneRioSdk.setAllBlockedState(highBrowserLevel, true);
                db.saveBlockListStatuses(highBrowserLevel, BlockLevel.BROWSER);

                saveSetting("AggressiveMode", "" + aggressive);
                break;


            default:
        }
        if (LocalVPNService.getCurrentInstance() != null) {
            LocalVPNService.getCurrentInstance().reloadRules();
        }

    }


    public int getAdTrackerSelectedIndex() {
        // Example: AggressiveMode "true" plus one enabled Ads & Trackers list gives 2, the same
        // list without aggressive mode gives 1, and aggressive mode with no such list gives 0.
        boolean aggressive = getSettingOrDefault("AggressiveMode", false).equals("true");
        Boolean attackOn = false;
        // Only lists in the Ads & Trackers category count, although the setter enables lists of
        // every category.
        for (Blocker value : DatabaseManager.getInstance(activity).getBlockers(BlockLevel.ALL, true)) {
            if (value.isEnabled() && value.getCategory().equals("Ads & Trackers")) {
                attackOn = true;
            }
        }
        for (Blocker value : DatabaseManager.getInstance(activity).getBlockers(BlockLevel.BROWSER, true)) {
            if (value.isEnabled() && value.getCategory().equals("Ads & Trackers")) {
                attackOn = true;
            }
        }
        if (attackOn && aggressive) {
            return 2;
        }

        if (attackOn) {
            return 1;
        }
        return 0;
    }


    public void setProtectionLevel(Level2 level) {
        // Any value other than HIGH or MEDIUM, including null, is stored as "low".
        String levelString = "low";
        if (level == Level2.HIGH) {
            levelString = "high";
        }
        if (level == Level2.MEDIUM) {
            levelString = "medium";
        }
        saveSetting("Level", levelString);
    }

    public Level2 getProtectionLevel() {
        String lookupLevel = getSetting("Level");
        // An empty or unknown stored value reads back as MEDIUM, whereas the setter's fallback is
        // low.
        Level2 levelSelect = Level2.MEDIUM;
        if (lookupLevel.equals("high")) {
            levelSelect = Level2.HIGH;
        }
        if (lookupLevel.equals("medium")) {
            levelSelect = Level2.MEDIUM;
        }
        if (lookupLevel.equals("low")) {
            levelSelect = Level2.LOW;
        }
        return levelSelect;
    }

    public long getShieldsUpTimeInMinutes() {
        String shieldsUp = DatabaseManager.getInstance(activity).getSetting("ShieldsUp");
        String currentElapsed = DatabaseManager.getInstance(activity).getSetting("CurrentElapsed");
        // A blank value counts as 0 and a non-numeric value throws. The sum is divided by 60 with
        // truncation, so 3000 plus 600 gives 60, and 119 gives 1.
        return ((shieldsUp != null && !shieldsUp.trim().equals("") ? Long.parseLong(shieldsUp) : 0L)
                + (currentElapsed != null && !currentElapsed.trim().equals("") ? Long.parseLong(currentElapsed) : 0L)) / 60L;
    }

    public String getLastConsentFailureReason() {
        return lastConsentFailureReason;
    }

    public List<String> getLastOtherVpnAppNames() {
        return lastOtherVpnAppNames;
    }

    public List<StateChangeListener> getListeners() {
        // Returns the live list, not a copy, so changes made by the caller affect
        // removeVpnListener's bookkeeping.
        return listeners;
    }

    public void setShareAllData(boolean enabled) {
        // Passed straight to AppLogger's static setter, so it applies to every instance.
        AppLogger.setShareData(enabled);
    }

    public void setSubscribed(boolean enabled) {
        DatabaseManager.getInstance(context).setSubscribed(enabled);
    }
}
