package com.melnerio.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.melnerio.api.data.BlockListCount;
import com.melnerio.data.domain.HostAppEvents;
import com.melnerio.stmutils.data.AppInfo;
import com.melnerio.stmutils.data.domain.AppTrafficReport;
import com.melnerio.stmutils.data.domain.DomainDataUsage;
import com.melnerio.stmutils.data.domain.TopLevelDomainStats;
import com.melnerio.stmutils.domain.AppBlockRecord;
import com.melnerio.data.domain.ArrayWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import blocking.DataStore;
import storage.BlockStorage;

/**
 * The SDK's settings and event database: settings, traffic, block events, app blocks, call and SMS
 * events and the country blocks. One instance per process, over the application context.
 */
public class DatabaseManager extends SQLiteOpenHelper implements DataStore, BlockStorage, com.melnerio.stmutils.interfaces.StorageInterface {
    private static final String DATABASE_NAME = "settings.db";
    private static final int DATABASE_VERSION = 1;

    private static final String[] SCHEMA = {
            "create table if not exists settings (name text primary key, value text)",
            "create table if not exists traffic (eventTime text, tcp integer, address text, source text, host text, tldhost text, dataAmount integer, received integer, appName text, connection text, web integer, countryiso text, loggable integer)",
            "create table if not exists trafficDay (eventTime text, tcp integer, address text, source text, host text, tldhost text, dataAmount integer, received integer, appName text, connection text, web integer, countryiso text, loggable integer)",
            "create table if not exists temptraffic (tcp integer, address text, source text, host text, tldhost text, dataAmount integer, received integer)",
            "create table if not exists appBlocks (address text, tldhost text, fullhost text, connections integer, app text, eventTime text, blocked integer, unique (tldhost, fullhost, app, blocked))",
            "create table if not exists blockEvents (eventTime text, address text, host text, tldhost text, blockName text, appName text, web integer, events integer, countryiso text, blockedByCountry integer)",
            "create table if not exists notBlockEvents (eventTime text, address text, host text, tldhost text, blockName text, appName text, web integer, events integer, countryiso text, blockedByCountry integer)",
            "create table if not exists blockEventsDay (eventTime text, address text, host text, tldhost text, blockName text, appName text, web integer, events integer, countryiso text, blockedByCountry integer)",
            "create table if not exists callEvents (eventTime text, number text, country text, blocked text)",
            "create table if not exists smsEvents (eventTime text, number text, country text, blocked text)",
            "create table if not exists startStopLog (eventTime integer, running integer)",
            "create table if not exists callCountryBlocks (country text unique)",
            "create table if not exists dontshowdomains (host text unique)",
            "create table if not exists userBlocks (host text, app text, callName text, blocked integer, unique (host, app))",
            "create table if not exists excludedHosts (host text unique)",
            "create table if not exists excludedAppHosts (host text, app text, unique (host, app))",
            "create table if not exists whitelistedApps (app text unique)",
            "create table if not exists blockedCountries (country text unique)",
            "create table if not exists blockers (name text, category text, level text, enabled integer, unique (name, level))",
            "create table if not exists blockedHosts (host text, typeName text, aggressive integer, notify integer)",
            "create table if not exists jalvalix (app text primary key, silent integer)",
            "create table if not exists appReports (app text primary key, name text, type text, features text, reportDate text)",
    };

    /** The countries whose calls are blocked, as region codes; read by the call blocker. */
    public static List<String> callCountryBlocksCache = Collections.synchronizedList(new ArrayList<>());

    /** The app's version, as the SDK was started with it. */
    public static String appVersion = "";
    /** Held by the writers and the cleaner while they change the event tables. */
    public static final Object dbMonitor = new Object();
    /** Whether the writer threads pause between batches. */
    public static boolean includeSleep = true;

    private static DatabaseManager instance;
    private static boolean tracing;
    private static boolean bulkUpdate;
    private final Context context;
    private TrafficLogger trafficLogger;
    private BlockEventWriter blockEventWriter;
    private final java.util.concurrent.BlockingQueue<com.melnerio.data.domain.TrafficEntry> trafficQueue = new java.util.concurrent.ArrayBlockingQueue<>(1000);

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
            instance.loadCallCountryBlocks();
            instance.startWriters();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** While on, each statement run through execSqlIgnoringErrors is logged. */
    public static void traceCall(boolean on) {
        tracing = on;
    }

    /** The region code (such as GB) of an international number, or "" when it has none. */
    public static String resolveString(String number) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            String region = util.getRegionCodeForNumber(util.parse(number, "ZZ"));
            return region == null ? "" : region;
        } catch (NumberParseException e) {
            return "";
        }
    }

    public static void execSqlIgnoringErrors(String sql) {
        try {
            if (tracing) {
                Log.d("DatabaseManager", sql);
            }
            instance.getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            Log.w("DatabaseManager", "statement failed: " + e.getMessage());
        }
    }

    private void loadCallCountryBlocks() {
        List<String> countries = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("select country from callCountryBlocks", null)) {
            while (c.moveToNext()) {
                countries.add(c.getString(0));
            }
        }
        callCountryBlocksCache.clear();
        callCountryBlocksCache.addAll(countries);
    }

    /** A setting's value, or "" when it was never set. */
    public String getSetting(String name) {
        try (Cursor c = getReadableDatabase().rawQuery("select value from settings where name=?", new String[]{name})) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    /** The share of the time since the first start-stop record during which the VPN ran, in percent. */
    public double getUptimePercent(boolean untilNow) {
        long running = 0;
        long first = -1;
        long last = -1;
        long since = -1;
        try (Cursor c = getReadableDatabase().rawQuery("select eventTime, running from startStopLog order by eventTime", null)) {
            while (c.moveToNext()) {
                long time = c.getLong(0);
                if (first < 0) {
                    first = time;
                }
                if (since >= 0) {
                    running += time - since;
                }
                since = c.getInt(1) == 1 ? time : -1;
                last = time;
            }
        }
        long end = untilNow ? System.currentTimeMillis() : last;
        if (since >= 0) {
            running += end - since;
        }
        return first < 0 || end <= first ? 0 : 100.0 * running / (end - first);
    }

    /** The apps with blocked or allowed connections, ordered by name or by block count. */
    public ArrayList<AppBlockRecord> loadAppBlocks(String order, boolean descending) {
        String orderBy = "Name".equals(order) ? "app" : "2";
        ArrayList<AppBlockRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("select app, sum(case when blocked=1 then connections else 0 end), sum(case when blocked=0 then connections else 0 end) from appBlocks group by app order by "
                + orderBy + (descending ? " desc" : ""), null)) {
            while (c.moveToNext()) {
                records.add(new AppBlockRecord(c.getString(0), getAppName(c.getString(0)), "", c.getInt(1), c.getInt(2), null, null));
            }
        }
        return records;
    }

    /** The label of an installed package, or the package name when it has none. */
    public String getAppName(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public AppInfo getAppInfo(String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return new AppInfo(packageName, getAppName(packageName), "");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String since(long sinceSeconds) {
        return String.format(Locale.US, "%tF %<tT", sinceSeconds * 1000);
    }

    public int countBlockEvents(long sinceSeconds) {
        try (Cursor c = getReadableDatabase().rawQuery("select ifnull(sum(events),0) from blockEvents where eventTime>=?", new String[]{since(sinceSeconds)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public ArrayList<BlockListCount> getBlockedByList(long sinceSeconds) {
        ArrayList<BlockListCount> counts = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("select blockName, sum(events) from blockEvents where eventTime>=? group by blockName", new String[]{since(sinceSeconds)})) {
            while (c.moveToNext()) {
                counts.add(new BlockListCount(c.getString(0), c.getLong(1)));
            }
        }
        return counts;
    }

    private static ArrayList<HostAppEvents> hostEventsSince(String table, long sinceSeconds) {
        ArrayList<HostAppEvents> events = new ArrayList<>();
        try (Cursor c = instance.getReadableDatabase().rawQuery("select tldhost, appName, sum(events) from " + table + " where eventTime>=? group by tldhost, appName", new String[]{since(sinceSeconds)})) {
            while (c.moveToNext()) {
                events.add(new HostAppEvents(c.getString(0), c.getString(1), c.getLong(2)));
            }
        }
        return events;
    }

    public static ArrayList<HostAppEvents> getAllowedConnectionsSince(long sinceSeconds) {
        return hostEventsSince("notBlockEvents", sinceSeconds);
    }

    public static ArrayList<HostAppEvents> getBlockedConnectionsSince(long sinceSeconds) {
        return hostEventsSince("blockEvents", sinceSeconds);
    }

    private ArrayList<AppTrafficReport> reportsByApp(String sql, String userId, long sinceSeconds, String date, boolean blocked) {
        LinkedHashMap<String, AppTrafficReport> reports = new LinkedHashMap<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, new String[]{since(sinceSeconds)})) {
            while (c.moveToNext()) {
                String app = c.getString(0);
                AppTrafficReport report = reports.get(app);
                if (report == null) {
                    report = new AppTrafficReport(userId, date, getAppName(app), app);
                    reports.put(app, report);
                }
                report.getAppTopLevelDomains().add(new TopLevelDomainStats(c.getString(1), c.getLong(2), blocked));
            }
        }
        return new ArrayList<>(reports.values());
    }

    /** Per app, the domains blocked since the time given, as reports for the backend. */
    public ArrayList<AppTrafficReport> getBlockedFromByApp(String userId, long sinceSeconds, String date) {
        return reportsByApp("select appName, tldhost, sum(events) from blockEvents where eventTime>=? group by appName, tldhost", userId, sinceSeconds, date, true);
    }

    /** Per app, the domains it reached since the time given, as reports for the backend. */
    public ArrayList<AppTrafficReport> getTrafficSince(String userId, long sinceSeconds, String date) {
        return reportsByApp("select appName, tldhost, count(*) from traffic where eventTime>=? and loggable=1 group by appName, tldhost", userId, sinceSeconds, date, false);
    }

    /** The packages that answer a web link: their traffic is reported per host, not per app. */
    @Override
    public ArrayList<String> getBrowserList() {
        ArrayList<String> browsers = new ArrayList<>();
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://example.com"));
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL)) {
            browsers.add(info.activityInfo.packageName);
        }
        return browsers;
    }

    /** Runs a two-column name, amount query into data-usage items. */
    public static ArrayList<DomainDataUsage> queryHostCounts(String sql) {
        ArrayList<DomainDataUsage> usage = new ArrayList<>();
        try (Cursor c = instance.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                usage.add(new DomainDataUsage(c.getString(0), c.getInt(1), true));
            }
        }
        return usage;
    }

    /** The device's country, from the network and else the locale. */
    public String getCountry() {
        android.telephony.TelephonyManager tm = context.getSystemService(android.telephony.TelephonyManager.class);
        String iso = tm == null ? null : tm.getNetworkCountryIso();
        return iso == null || iso.isEmpty() ? Locale.getDefault().getCountry() : iso.toUpperCase(Locale.ROOT);
    }

    // --- the rest of the SDK's store ---

    private static final String SQL_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(java.util.Date date) {
        return new java.text.SimpleDateFormat(SQL_TIME, Locale.US).format(date);
    }

    /** The start of a statistics period as the event tables store times. */
    private static String periodStart(com.melnerio.stmutils.domain.StatsPeriod period) {
        long hours = period == com.melnerio.stmutils.domain.StatsPeriod.Days30 ? 720 : period == com.melnerio.stmutils.domain.StatsPeriod.Days7 ? 168 : 24;
        return format(new java.util.Date(System.currentTimeMillis() - hours * 3600_000L));
    }

    private static String startOfToday() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        return format(today.getTime());
    }

    private interface RowReader<T> {
        T read(Cursor c);
    }

    private <T> ArrayList<T> rows(String sql, RowReader<T> reader, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        ArrayList<T> result = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, values)) {
            while (c.moveToNext()) {
                result.add(reader.read(c));
            }
        }
        return result;
    }

    private int count(String sql, Object... args) {
        ArrayList<Integer> counts = rows(sql, c -> c.getInt(0), args);
        return counts.isEmpty() ? 0 : counts.get(0);
    }

    private void write(String sql, Object... args) {
        getWritableDatabase().execSQL(sql, args);
    }

    private void startWriters() {
        AppActivityCache activityCache = AppActivityCache.createInstance(this);
        GeolocationDb geolocation = GeolocationDb.create(installGeoData());
        SQLiteDatabase db = getWritableDatabase();
        blockEventWriter = new BlockEventWriter(this, db, activityCache, geolocation);
        trafficLogger = new TrafficLogger(context, db, trafficQueue, activityCache, geolocation);
    }

    /**
     * Builds the country lookup database from the IP ranges that ship in assets/geoip.csv (first
     * address, last address, country code, one range a line) and returns its path.
     */
    private String installGeoData() {
        java.io.File file = context.getDatabasePath("geolocation.db");
        if (file.exists()) {
            return file.getPath();
        }
        file.getParentFile().mkdirs();
        // The tables are built under a side name and moved into place only once the asset was
        // read whole, so a failed build is tried again on the next start.
        java.io.File partial = context.getDatabasePath("geolocation.db.partial");
        context.deleteDatabase(partial.getName());
        try (SQLiteDatabase geo = SQLiteDatabase.openOrCreateDatabase(partial, null)) {
            geo.execSQL("create table countrytable (fromip integer, toip integer, country text)");
            geo.execSQL("create table statetable (fromip integer, toip integer, state text)");
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(context.getAssets().open("geoip.csv")));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] range = line.split(",");
                if (range.length == 3) {
                    geo.execSQL("insert into countrytable (fromip, toip, country) values (?, ?, ?)",
                            new Object[]{GeolocationDb.ipToLong(range[0].trim()), GeolocationDb.ipToLong(range[1].trim()), range[2].trim()});
                }
            }
            reader.close();
        } catch (java.io.IOException e) {
            Log.w("DatabaseManager", "no country data: " + e.getMessage());
            return partial.getPath();
        }
        partial.renameTo(file);
        return file.getPath();
    }

    public static SQLiteDatabase getSettingsDatabase() {
        return instance.getWritableDatabase();
    }

    public static BlockEventWriter getBlockCache(DatabaseManager databaseManager) {
        return databaseManager.blockEventWriter;
    }

    public static void executeSql(String sql) {
        instance.getWritableDatabase().execSQL(sql);
    }

    /** While on, changes to the country call blocks are not reloaded one by one. */
    public static void setBulkUpdate(boolean on) {
        bulkUpdate = on;
    }

    public static void reloadCallCountryBlocks() {
        instance.loadCallCountryBlocks();
    }

    // Settings

    public void setSetting(String name, String value) {
        write("replace into settings (name, value) values (?, ?)", name, value);
    }

    public void deleteSetting(String name) {
        write("delete from settings where name=?", name);
    }

    public void setCompanionAppEnabled(boolean enabled) {
        setSetting("CompanionApp", String.valueOf(enabled));
    }

    public void setSubscribed(boolean subscribed) {
        setSetting("Subscribed", String.valueOf(subscribed));
    }

    public boolean isSubscribed() {
        return "true".equals(getSetting("Subscribed"));
    }

    /** The user's country of residence. */
    public String getUserCor() {
        return getCountry();
    }

    public String getLabelFor(String packageName) {
        return getAppName(packageName);
    }

    /** The app name that an activity record shows for a package. */
    public String getAppLabel(String packageName) {
        return getAppName(packageName);
    }

    // Rules

    public void addUserBlockForApp(String host, String app, String callName) {
        write("replace into userBlocks (host, app, callName, blocked) values (?, ?, ?, 1)", host, app, callName);
    }

    public void addUserBlockHost(String host, String callName) {
        write("replace into userBlocks (host, app, callName, blocked) values (?, '', ?, 0)", host, callName);
    }

    public void removeUserBlockHost(String host, String globalDisable) {
        write("true".equals(globalDisable) ? "delete from userBlocks where host=?" : "delete from userBlocks where host=? and app=''", host);
    }

    public void removeUserBlockForApp(String host, String globalDisable, String callName) {
        if ("true".equals(globalDisable)) {
            write("delete from userBlocks where host=?", host);
        } else {
            write("delete from userBlocks where host=? and callName=?", host, callName);
        }
    }

    /** The user's rules: blocks (withWarnings) or allows, of one type or, "All User Blocks", of every type. */
    public List<com.melnerio.stmutils.domain.blockers.AppBlocker> getUserBlockedHosts(String type, boolean withWarnings) {
        return rows("select host, callName, app from userBlocks where blocked=? and (?='All User Blocks' or callName=?)",
                c -> new com.melnerio.stmutils.domain.blockers.AppBlocker(c.getString(0), c.getString(1), c.getString(2)),
                withWarnings ? 1 : 0, type, type);
    }

    /** The user's per-app blocks, as AppBlocker items (raw, so that both store interfaces take it). */
    @Override
    public List getUserAppBlockedHosts() {
        return rows("select host, callName, app from userBlocks where blocked=1 and app<>''",
                c -> new com.melnerio.stmutils.domain.blockers.AppBlocker(c.getString(0), c.getString(1), c.getString(2)));
    }

    public void addExcludeHostForApp(String host, String app) {
        write("replace into excludedAppHosts (host, app) values (?, ?)", host, app);
    }

    public void removeExcludeHostForApp(String host, String app) {
        write("delete from excludedAppHosts where host=? and app=?", host, app);
    }

    @Override
    public List<com.melnerio.stmutils.domain.ExcludedAppHost> getExcludeAppHosts() {
        return rows("select host, app from excludedAppHosts", c -> new com.melnerio.stmutils.domain.ExcludedAppHost(c.getString(0), c.getString(1)));
    }

    /** Per app, the domain suffixes that are let through for it. */
    @Override
    public java.util.Map<String, List<String>> getAppExlusions() {
        java.util.Map<String, List<String>> exclusions = new java.util.HashMap<>();
        for (com.melnerio.stmutils.domain.ExcludedAppHost excluded : getExcludeAppHosts()) {
            exclusions.computeIfAbsent(excluded.getApp(), k -> new ArrayList<>()).add(excluded.getHost());
        }
        return exclusions;
    }

    public void addExcludeHost(String host) {
        write("replace into excludedHosts (host) values (?)", host);
    }

    public void removeExcludeHost(String host) {
        write("delete from excludedHosts where host=?", host);
    }

    public List<String> getExcludedHosts() {
        return rows("select host from excludedHosts order by host", c -> c.getString(0));
    }

    public void addExcludeCountry(String country) {
        write("replace into blockedCountries (country) values (?)", country);
    }

    public void removeExcludeCountry(String country) {
        write("delete from blockedCountries where country=?", country);
    }

    @Override
    public java.util.Set<String> getBlockedCountries() {
        return new java.util.TreeSet<>(rows("select country from blockedCountries", c -> c.getString(0)));
    }

    public int getUserCountryBlocks() {
        return count("select count(*) from blockedCountries");
    }

    public int getCallBlockedCountryCount() {
        return count("select count(*) from callCountryBlocks");
    }

    public List<String> getCallBlockedCountryList() {
        return rows("select country from callCountryBlocks order by country", c -> c.getString(0));
    }

    public void addWhitelistedApp(String app) {
        write("replace into whitelistedApps (app) values (?)", app);
    }

    public void removeWhitelistedApp(String app) {
        write("delete from whitelistedApps where app=?", app);
    }

    public List<String> getWhitelistedApps() {
        return rows("select app from whitelistedApps order by app", c -> c.getString(0));
    }

    public com.melnerio.api.data.BlockAllowListCounts getUserBlockAllowListCounts() {
        com.melnerio.api.data.BlockAllowListCounts counts = new com.melnerio.api.data.BlockAllowListCounts();
        counts.totalBlocks = count("select count(*) from userBlocks where blocked=1");
        counts.totalAllows = count("select count(*) from userBlocks where blocked=0");
        return counts;
    }

    /** The most recent user blocks and allows, as host and app. */
    public com.melnerio.data.domain.BlockRules getLastBlocksAndUnblocks() {
        RowReader<com.melnerio.stmutils.domain.AppHostInfo> reader = c -> new com.melnerio.stmutils.domain.AppHostInfo(c.getString(1), getAppName(c.getString(1)), c.getString(0));
        return new com.melnerio.data.domain.BlockRules(
                rows("select host, app from userBlocks where blocked=1 order by rowid desc limit 10", reader),
                rows("select host, app from userBlocks where blocked=0 order by rowid desc limit 10", reader));
    }

    // Block lists

    /** The block lists of a level: ALL holds the ad and tracker lists, SCAM the scam lists, BROWSER those for browsers. */
    public List<com.melnerio.stmutils.domain.blockers.Blocker> getBlockers(com.melnerio.stmutils.domain.blockers.BlockLevel level, boolean onlyEnabled) {
        seedBlockers();
        return rows("select name, category, enabled from blockers where level=? and (enabled=1 or cast(? as integer)=0)",
                c -> new com.melnerio.stmutils.domain.blockers.Blocker(c.getString(0), c.getString(1), c.getInt(2) == 1),
                level.name(), onlyEnabled ? 1 : 0);
    }

    /** Switches lists on and off: each item a Blocker, or a map with "name" and "enabled". */
    public void saveBlockListStatuses(List statuses, com.melnerio.stmutils.domain.blockers.BlockLevel level) {
        for (Object item : statuses) {
            String name;
            boolean enabled;
            if (item instanceof com.melnerio.stmutils.domain.blockers.Blocker) {
                name = ((com.melnerio.stmutils.domain.blockers.Blocker) item).getName();
                enabled = ((com.melnerio.stmutils.domain.blockers.Blocker) item).isEnabled();
            } else {
                java.util.Map map = (java.util.Map) item;
                name = String.valueOf(map.get("name"));
                enabled = Boolean.TRUE.equals(map.get("enabled"));
            }
            write("update blockers set enabled=? where name=? and level=?", enabled ? 1 : 0, name, level.name());
        }
    }

    /** The names of the enabled lists of a level, each also in its aggressive form. */
    public String[] getBlockerAppNames(com.melnerio.stmutils.domain.blockers.BlockLevel level) {
        ArrayList names = new ArrayList();
        getBlockers(level, true).forEach(new BlockerAccumulator(0, level, names));
        return (String[]) names.toArray(new String[0]);
    }

    public java.util.Collection<String> getBlockTypeLabels(com.melnerio.stmutils.domain.blockers.BlockLevel level) {
        ArrayList<String> labels = new ArrayList<>();
        for (com.melnerio.stmutils.domain.blockers.Blocker blocker : getBlockers(level, true)) {
            labels.add(blocker.getName());
        }
        return labels;
    }

    public List<String> getBlockListNames() {
        seedBlockers();
        return rows("select distinct name from blockers order by name", c -> c.getString(0));
    }

    /** The block lists are the host lists that ship with the filters; each level starts with all of them on. */
    private void seedBlockers() {
        if (count("select count(*) from blockers") > 0) {
            return;
        }
        try {
            String[] lists = context.getAssets().list("rustfilters");
            for (String file : lists == null ? new String[0] : lists) {
                String name = file.substring(0, Math.max(file.lastIndexOf('.'), 0));
                // Only block lists: not the allow, camera, no-log or aggressive forms, nor the call list.
                if (!file.endsWith(".hosts") || name.endsWith("-Aggressive") || name.startsWith("Allow") || name.startsWith("Camera") || name.startsWith("NoLog")) {
                    continue;
                }
                String category = name.toLowerCase(Locale.ROOT).contains("scam") ? "Scams" : "Ads & Trackers";
                for (com.melnerio.stmutils.domain.blockers.BlockLevel level : com.melnerio.stmutils.domain.blockers.BlockLevel.values()) {
                    // The level NONE blocks nothing until the user picks lists for it.
                    write("insert or ignore into blockers (name, category, level, enabled) values (?, ?, ?, ?)", name, category, level.name(),
                            level == com.melnerio.stmutils.domain.blockers.BlockLevel.NONE ? 0 : 1);
                }
            }
        } catch (java.io.IOException e) {
            Log.w("DatabaseManager", "no filter lists: " + e.getMessage());
        }
    }

    /** Whether blocking is on for a host: off while the user lets it through. */
    public boolean isBlockingEnabled(String host) {
        return count("select count(*) from excludedHosts where host=?", host) == 0;
    }

    /** Hands each host of the stored block lists to the listener. */
    public void readBlockedHosts(storage.Listener<com.melnerio.stmutils.domain.blockers.DetailedBlocker> listener) {
        for (com.melnerio.stmutils.domain.blockers.DetailedBlocker blocker : rows("select host, typeName, aggressive, notify from blockedHosts",
                c -> new com.melnerio.stmutils.domain.blockers.DetailedBlocker(c.getString(0), c.getString(1), c.getInt(2) == 1, c.getInt(3) == 1))) {
            listener.onItem(blocker);
        }
    }

    /** How many hosts each stored list holds, keyed as its filter is. */
    @Override
    public java.util.Map<String, Integer> getFullBlockedHostsCounts() {
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        for (Object[] row : rows("select typeName, aggressive, notify, count(*) from blockedHosts group by typeName, aggressive, notify",
                c -> new Object[]{c.getString(0), c.getInt(1) == 1, c.getInt(2) == 1, c.getInt(3)})) {
            counts.put(com.melnerio.stmutils.domain.blockers.DetailedBlocker.buildKey((String) row[0], (Boolean) row[1], (Boolean) row[2]), (Integer) row[3]);
        }
        return counts;
    }

    @Override
    public List<com.melnerio.stmutils.domain.blockers.BlockedHost> getWarnList() {
        return rows("select host, typeName, notify from blockedHosts where notify=1",
                c -> new com.melnerio.stmutils.domain.blockers.BlockedHost(c.getString(0), c.getString(1), c.getInt(2)));
    }

    /** The stored hosts of a list (all lists for "All"), blocked or only warned of. */
    public ArrayList<com.melnerio.stmutils.domain.blockers.HostBlocker> getHostList(String filter, boolean blocked) {
        return rows("select host, typeName, notify from blockedHosts where (?='All' or typeName=?) and notify=? order by host",
                c -> new com.melnerio.stmutils.domain.blockers.HostBlocker(c.getString(0), c.getString(1), c.getInt(2)), filter, filter, blocked ? 0 : 1);
    }

    // Security scan

    public void setJalvalixSilent(String app, boolean silent) {
        write("replace into jalvalix (app, silent) values (?, ?)", app, silent ? 1 : 0);
    }

    public List<String> getJalvalixSlientValues() {
        return rows("select app from jalvalix where silent=1", c -> c.getString(0));
    }

    public java.util.Map<String, Boolean> getJalvalixValues() {
        java.util.Map<String, Boolean> values = new java.util.HashMap<>();
        for (Object[] row : rows("select app, silent from jalvalix", c -> new Object[]{c.getString(0), c.getInt(1) == 1})) {
            values.put((String) row[0], (Boolean) row[1]);
        }
        return values;
    }

    /** The scan reports, per app, as name, type and features. */
    public java.util.HashMap getAppReports(boolean withTraffic) {
        java.util.HashMap<String, java.util.HashMap<String, String>> reports = new java.util.HashMap<>();
        for (String[] row : rows("select app, name, type, features, reportDate from appReports",
                c -> new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)})) {
            java.util.HashMap<String, String> report = new java.util.HashMap<>();
            report.put("name", row[1]);
            report.put("type", row[2]);
            report.put("features", row[3]);
            report.put("date", row[4]);
            reports.put(row[0], report);
        }
        return reports;
    }

    public com.melnerio.api.data.ScanReport getAppScanNumbers() {
        List<String> features = rows("select distinct features from appReports where features<>''", c -> c.getString(0));
        return new com.melnerio.api.data.ScanReport(features.toArray(new String[0]),
                count("select count(*) from appReports where type<>'' and type<>'clean'"), count("select count(*) from appReports"), 0);
    }

    public Iterable<com.melnerio.stmutils.data.domain.Subscription> getProductsFromDatabase() {
        productsDb();
        return rows("select guid, days, startDate, paidFor, paymentTaken, payRequested, token from products",
                c -> new com.melnerio.stmutils.data.domain.Subscription(c.getString(0), c.getInt(1), java.time.LocalDate.parse(c.getString(2)),
                        c.getInt(3) == 1, c.getInt(4) == 1, c.getInt(5) == 1, c.getString(6)));
    }

    // Events written by the VPN

    private static String today() {
        return format(new java.util.Date());
    }

    private void saveBlock(String address, String host, String app, boolean web, boolean fromCountry, String blockList, boolean premium, boolean loggable) {
        if (host == null) {
            com.melnerio.vpn.util.address.AddressCacheEntry entry = com.melnerio.vpn.util.address.AddressCache.getInstance().getNameFromIpAddress(address);
            host = entry == null ? null : entry.getHost();
        }
        String tld = host == null ? "" : registrableDomain(host);
        blockEventWriter.enqueueBlock(new com.melnerio.stmutils.domain.BlockEvent(new java.util.Date(), address, host == null ? "" : host, tld,
                blockList == null ? "" : blockList, app == null ? "" : app, web ? "1" : "0", 1, fromCountry ? "1" : "0", premium, loggable));
    }

    private static String registrableDomain(String host) {
        try {
            return com.google.common.net.InternetDomainName.from(host).topDomainUnderRegistrySuffix().toString();
        } catch (RuntimeException e) {
            return host;
        }
    }

    public void saveBlockedHost(String host, String app, boolean web, boolean fromCountry, String blockList, boolean premium, boolean loggable) {
        saveBlock("0.0.0.0", host, app, web, fromCountry, blockList, premium, loggable);
    }

    public void saveBlocked(String address, String app, boolean web, boolean fromCountry, String blockList, boolean premium, boolean loggable) {
        saveBlock(address, null, app, web, fromCountry, blockList, premium, loggable);
    }

    /** Each warning adds one to the host's allowed connections for the app. */
    public void saveWarnHost(String host, String app) {
        write("insert or ignore into appBlocks (address, tldhost, fullhost, connections, app, eventTime, blocked) values ('', ?, ?, 0, ?, ?, 0)",
                registrableDomain(host), host, app, today());
        write("update appBlocks set connections=connections+1, eventTime=? where tldhost=? and fullhost=? and app=? and blocked=0",
                today(), registrableDomain(host), host, app);
    }

    public void saveWarn(String address, String app) {
        write("insert or ignore into appBlocks (address, tldhost, fullhost, connections, app, eventTime, blocked) values (?, '', '', 0, ?, ?, 0)", address, app, today());
        write("update appBlocks set address=?, connections=connections+1, eventTime=? where tldhost='' and fullhost='' and app=? and blocked=0", address, today(), app);
    }

    /** A connection the VPN saw, from the device address to the remote one, queued for the traffic log. */
    public void saveEntry(String source, String destination, boolean warnedOnly, int warningCount, boolean blocked, String reason, int queryType, boolean isEncrypted) {
        com.melnerio.vpn.util.address.AddressCacheEntry entry = com.melnerio.vpn.util.address.AddressCache.getInstance().getNameFromIpAddress(destination);
        trafficQueue.offer(new com.melnerio.data.domain.TrafficEntry(destination, source, reason == null ? "" : reason, true, 0, false, 1,
                isEncrypted, entry == null ? "" : entry.getHost(), !blocked));
    }

    @Override
    public int getTodaysBlockEvents() {
        return count("select ifnull(sum(events),0) from blockEvents where eventTime>=?", startOfToday());
    }

    /** Writes out what the event writers hold, so that counts read next include it. */
    public void refreshCounts() {
        blockEventWriter.flushCache();
        trafficLogger.flushCache();
    }

    public int getBlockCount() {
        return BlockEventWriter.getBlockCount();
    }

    public int getTotalBlockedCount() {
        return count("select ifnull(sum(events),0) from blockEvents");
    }

    public int getNotBlockedEventCounts() {
        return count("select ifnull(sum(events),0) from notBlockEvents");
    }

    // Statistics

    /** The blocks of a host (index 0) or of an app (index 1), newest first. */
    public ArrayList<com.melnerio.api.data.HostEventLog> searchHosts(int index, String value) {
        return rows("select eventTime, tldhost, events, host, appName, blockName from blockEvents where " + (index == 0 ? "tldhost" : "appName")
                + "=? order by eventTime desc", this::eventLog, value);
    }

    private com.melnerio.api.data.HostEventLog eventLog(Cursor c) {
        return new com.melnerio.api.data.HostEventLog(c.getString(0), c.getString(1), c.getInt(2), c.getString(3), getAppName(c.getString(4)), c.getString(5), c.getString(4), c.getInt(2));
    }

    /** A page of block events (or allowed ones), filtered by app, text and period. */
    public ArrayList<com.melnerio.api.data.HostEventLog> queryEvents(int start, int pageSize, String limitPackage, boolean showRequests, String searchText,
                                                                   com.melnerio.stmutils.domain.StatsPeriod period, String reportPackage, boolean isApp) {
        String app = limitPackage != null && !limitPackage.isEmpty() ? limitPackage : reportPackage == null ? "" : reportPackage;
        return rows("select eventTime, tldhost, events, host, appName, blockName from " + (showRequests ? "notBlockEvents" : "blockEvents")
                        + " where eventTime>=? and (?='' or appName=?) and host like ? order by eventTime desc limit ? offset ?", this::eventLog,
                periodStart(period), app, app, "%" + (searchText == null ? "" : searchText) + "%", pageSize, start);
    }

    /** Blocks per list over the period, optionally for one address. */
    public ArrayList<com.melnerio.api.data.TypeBlockCount> getBlockCountsByName(com.melnerio.stmutils.domain.StatsPeriod period, String ipFilter) {
        return rows("select blockName, sum(events) from blockEvents where eventTime>=? and (?='' or address=?) group by blockName order by 2 desc",
                c -> new com.melnerio.api.data.TypeBlockCount(c.getString(0), c.getInt(1)), periodStart(period), ipFilter == null ? "" : ipFilter, ipFilter == null ? "" : ipFilter);
    }

    public List<com.melnerio.stmutils.domain.AppBlockRecord> fetchAndroidAppActivity(int start, int pageSize, com.melnerio.stmutils.domain.StatsPeriod period, String category, String sort) {
        seedBlockers();
        return appActivity(pageSize, start, period, "", category == null ? "" : category, "Name".equals(sort) ? "app" : "2 desc");
    }

    /** Per app, its blocked and allowed connections over the period; limit -1 for all. */
    public ArrayList<com.melnerio.stmutils.domain.AppBlockRecord> loadAndroidAppActivity(int limit, int offset, com.melnerio.stmutils.domain.StatsPeriod period, String appName, String packageName) {
        String app = packageName != null ? packageName : appName == null ? "" : appName;
        return appActivity(limit, offset, period, app, "", "2 desc");
    }

    /** Per app (one app, or "" all), its connections over the period, for apps blocked by lists of a category ("" any). */
    private ArrayList<com.melnerio.stmutils.domain.AppBlockRecord> appActivity(int limit, int offset, com.melnerio.stmutils.domain.StatsPeriod period, String app, String category, String orderBy) {
        return rows("select app, sum(case when blocked=1 then connections else 0 end), sum(case when blocked=0 then connections else 0 end) from appBlocks"
                        + " where eventTime>=date(?) and (?='' or app=?) and (?='' or app in (select e.appName from blockEvents e join blockers b on b.name=e.blockName where b.category=? and e.eventTime>=?))"
                        + " group by app order by " + orderBy + " limit ? offset ?",
                c -> new com.melnerio.stmutils.domain.AppBlockRecord(c.getString(0), getAppName(c.getString(0)), "", c.getInt(1), c.getInt(2), null, null),
                periodStart(period), app, app, category, category, periodStart(period), limit, Math.max(offset, 0));
    }

    /** Per tracker domain, the apps that reached it over the period. */
    public com.melnerio.stmutils.data.AppCatalog getAppTrackers(com.melnerio.stmutils.domain.StatsPeriod period, boolean isApp, String reportPackage, String searchTerm) {
        java.util.Map<String, List<AppInfo>> apps = new java.util.HashMap<>();
        String app = reportPackage == null ? "" : reportPackage;
        for (String[] row : rows("select distinct tldhost, appName from blockEvents where eventTime>=? and (?='' or appName=?) and tldhost like ?",
                c -> new String[]{c.getString(0), c.getString(1)}, periodStart(period), app, app, "%" + (searchTerm == null ? "" : searchTerm) + "%")) {
            apps.computeIfAbsent(row[0], k -> new ArrayList<>()).add(new AppInfo(row[1], getAppName(row[1]), ""));
        }
        return new com.melnerio.stmutils.data.AppCatalog(apps, new java.util.HashMap<>());
    }

    /** The most blocked hosts over the period. */
    public ArrayList<com.melnerio.api.data.BlockedHostSummary> getBlockCountsToday(com.melnerio.stmutils.domain.StatsPeriod period) {
        return rows("select tldhost, host, sum(events) from blockEvents where eventTime>=? group by tldhost, host order by 3 desc",
                c -> new com.melnerio.api.data.BlockedHostSummary(c.getString(0), c.getString(1), c.getInt(2)), periodStart(period));
    }

    /** Blocked (typeFilter) or allowed domains over the period, ordered by events or by name. */
    public List<com.melnerio.stmutils.data.DomainEvent> getBlockAllowedSummaries(com.melnerio.stmutils.domain.StatsPeriod period, boolean typeFilter, String metric, String orderBy) {
        return rows("select tldhost, host, sum(events), max(eventTime), blockName from " + (typeFilter ? "blockEvents" : "notBlockEvents")
                        + " where eventTime>=? group by tldhost, host order by " + ("name".equalsIgnoreCase(orderBy) ? "tldhost" : "3 desc"),
                c -> new com.melnerio.stmutils.data.DomainEvent(c.getString(0), c.getString(1), c.getInt(2), parseTime(c.getString(3)), c.getString(4)),
                periodStart(period));
    }

    private static java.util.Date parseTime(String time) {
        try {
            return new java.text.SimpleDateFormat(SQL_TIME, Locale.US).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /** Allowed and blocked connections per country over the period. */
    public List<com.melnerio.stmutils.domain.CountryStats> getCountryData(com.melnerio.stmutils.domain.StatsPeriod period) {
        return getAppCountries(period, "");
    }

    /** Allowed and blocked connections per country over the period, for one app or ("") all. */
    public List<com.melnerio.stmutils.domain.CountryStats> getAppCountries(com.melnerio.stmutils.domain.StatsPeriod period, String app) {
        String a = app == null ? "" : app;
        return rows("select countryiso, sum(allowed), sum(blocked) from (select countryiso, events as allowed, 0 as blocked, appName, eventTime from notBlockEvents"
                        + " union all select countryiso, 0, events, appName, eventTime from blockEvents) where eventTime>=? and (?='' or appName=?) and countryiso<>''"
                        + " group by countryiso order by 3 desc",
                c -> new com.melnerio.stmutils.domain.CountryStats(c.getString(0), c.getInt(1), c.getInt(2)), periodStart(period), a, a);
    }

    /** Blocks per list and hour (24 hours) or day (longer periods): one row of counts per list. */
    public List<ArrayWriter<Integer>> getBlockDataByTime(com.melnerio.stmutils.domain.StatsPeriod period, boolean forPackage, String restrictFilter, boolean byName) {
        boolean hourly = period == com.melnerio.stmutils.domain.StatsPeriod.Hours24;
        int slots = hourly ? 24 : period == com.melnerio.stmutils.domain.StatsPeriod.Days7 ? 7 : 30;
        long slotMs = hourly ? 3600_000L : 86400_000L;
        long start = System.currentTimeMillis() - slots * slotMs;
        String filter = restrictFilter == null ? "" : restrictFilter;
        java.util.Map<String, ArrayWriter<Integer>> series = new java.util.TreeMap<>();
        for (Object[] row : rows("select blockName, eventTime, events from blockEvents where eventTime>=? and (?='' or " + (forPackage ? "appName" : "blockName") + "=?)",
                c -> new Object[]{c.getString(0), c.getString(1), c.getInt(2)}, format(new java.util.Date(start)), filter, filter)) {
            java.util.Date time = parseTime((String) row[1]);
            int slot = time == null ? -1 : (int) ((time.getTime() - start) / slotMs);
            if (slot < 0 || slot >= slots) {
                continue;
            }
            ArrayWriter<Integer> writer = series.computeIfAbsent((String) row[0], name -> {
                ArrayList<Integer> zeros = new ArrayList<>(java.util.Collections.nCopies(slots, 0));
                return new ArrayWriter<>(name, zeros);
            });
            writer.getValues().set(slot, writer.getValues().get(slot) + (Integer) row[2]);
        }
        return new ArrayList<>(series.values());
    }

    /** Blocks per list and day between two dates. */
    public ArrayList<com.melnerio.api.data.TimedTypeBlockCount> getBlockTotalsByType(java.util.Date from, java.util.Date to) {
        return rows("select blockName, substr(eventTime, 1, 10), sum(events) from blockEvents where eventTime>=? and eventTime<? group by 1, 2 order by 2",
                c -> new com.melnerio.api.data.TimedTypeBlockCount(c.getString(0), c.getString(1), c.getInt(2)), format(from), format(to));
    }

    /** Today's blocks per category of list, largest first, numbered in that order. */
    public List<com.melnerio.api.data.OrderedBlockCount> getBlockedCategoryStatsToday() {
        ArrayList<Object[]> totals = rows("select ifnull(b.category, e.blockName), sum(e.events) from blockEvents e left join (select distinct name, category from blockers) b on b.name=e.blockName"
                + " where e.eventTime>=? group by 1 order by 2 desc", c -> new Object[]{c.getString(0), c.getInt(1)}, startOfToday());
        ArrayList<com.melnerio.api.data.OrderedBlockCount> counts = new ArrayList<>();
        for (int i = 0; i < totals.size(); i++) {
            counts.add(new com.melnerio.api.data.OrderedBlockCount((Integer) totals.get(i)[1], (String) totals.get(i)[0], i + 1));
        }
        return counts;
    }

    // Upkeep

    /** Empties the in-memory activity so that it is read again from the tables. */
    public void clearCaches() {
        AppActivityCache cache = AppActivityCache.getInstance();
        if (cache != null) {
            cache.clearCache();
        }
    }

    /** Forgets the traffic and block statistics (the rules stay). */
    public void clearWebStats() {
        synchronized (dbMonitor) {
            for (String table : new String[]{"traffic", "trafficDay", "blockEvents", "notBlockEvents", "blockEventsDay", "appBlocks"}) {
                getWritableDatabase().delete(table, null, null);
            }
        }
        clearCaches();
    }

    public void startDatabaseTask(boolean overnight) {
        new OldDataCleaner(this, overnight).start();
    }

    /** Copies today's traffic and block events into the day tables. */
    public void fillDayTable() {
        String today = startOfToday();
        write("delete from trafficDay where eventTime>=?", today);
        write("insert into trafficDay select * from traffic where eventTime>=?", today);
        write("delete from blockEventsDay where eventTime>=?", today);
        write("insert into blockEventsDay select * from blockEvents where eventTime>=?", today);
    }

    public void logStartStop(boolean running) {
        write("insert into startStopLog (eventTime, running) values (?, ?)", System.currentTimeMillis(), running ? 1 : 0);
    }

    /** Marks the VPN as running until now, as the shields-up timer does on each tick. */
    public void fillInRunningUntilTime() {
        logStartStop(true);
    }

    private String until(int minutes) {
        return new java.text.SimpleDateFormat("HH:mm", Locale.getDefault()).format(new java.util.Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    /** Shows that protection is stopped for the given minutes, and returns until when. */
    public String showStoppedTimedNotification(int minutes) {
        String until = until(minutes);
        com.melnerio.stmutils.util.NotificationHelper.getInstance().postNotificationWithActions(context, com.melnerio.util.Translations.getInstance(context).getTranslation("app_name"),
                until, com.melnerio.util.NotificationType.NOTIFICATION_DEFAULT, null, null, null, false);
        return until;
    }

    /** Shows (or, when show is false, clears) that ad blocking is paused for the given minutes, and returns until when. */
    public String showPausedNotification(int minutes, boolean show) {
        String until = until(minutes);
        com.melnerio.stmutils.util.NotificationHelper.getInstance().postNotificationWithActions(context, com.melnerio.util.Translations.getInstance(context).getTranslation("app_name"),
                show ? until : "", com.melnerio.util.NotificationType.NOTIFICATION_DEFAULT, null, null, null, show);
        return until;
    }

    // The scan engine's view of the store (StorageInterface)

    @Override
    public void importBlockedHosts(List<String> hosts, String listName, boolean updateList, com.melnerio.stmutils.listeners.ImportListener listener) {
        if (updateList) {
            write("delete from blockedHosts where typeName=?", listName);
        }
        long done = 0;
        for (String host : hosts) {
            write("insert into blockedHosts (host, typeName, aggressive, notify) values (?, ?, 0, 0)", host, listName);
            if (listener != null) {
                listener.progress(listName, ++done, hosts.size());
            }
        }
    }

    @Override
    public List<com.melnerio.stmutils.domain.blockers.BlockListStatus> getBlockListStatuses(com.melnerio.stmutils.domain.blockers.ListType listType, boolean includeZero) {
        seedBlockers();
        return rows("select name, enabled from blockers where level=? and (enabled=1 or cast(? as integer)=1)",
                c -> new com.melnerio.stmutils.domain.blockers.BlockListStatus(c.getString(0), c.getInt(1) == 1), listType.name(), includeZero ? 1 : 0);
    }

    private static com.melnerio.stmutils.domain.StatsPeriod period(com.melnerio.stmutils.domain.TimePeriod period) {
        return com.melnerio.stmutils.domain.StatsPeriod.valueOf(period.name());
    }

    @Override
    public List<com.melnerio.stmutils.domain.AndroidAppActivity> getAndroidAppActivityFromDatabase(com.melnerio.stmutils.domain.TimePeriod period) {
        return getAndroidAppActivityFromDatabase(-1, 0, period, null, null);
    }

    @Override
    public List<com.melnerio.stmutils.domain.AndroidAppActivity> getAndroidAppActivityFromDatabase(int limit, int offset, com.melnerio.stmutils.domain.TimePeriod period, String orderBy, String order) {
        List<com.melnerio.stmutils.domain.AndroidAppActivity> activity = new ArrayList<>();
        for (AppBlockRecord record : loadAndroidAppActivity(limit, offset, period(period), null, null)) {
            activity.add(new com.melnerio.stmutils.domain.AndroidAppActivity(record.getPackageName(), record.getAppName(), record.getIcon(),
                    record.getBlocked(), record.getAllowed(), record.getLastBlocked(), record.getLastAllowed()));
        }
        return activity;
    }

    @Override
    public int countBlockedHosts() {
        return count("select count(*) from blockedHosts");
    }

    private List<com.melnerio.stmutils.domain.blockers.BlockedHost> blockedHosts(String typeName, boolean onlyWarn) {
        return rows("select host, typeName, notify from blockedHosts where (?='' or typeName=?) and (notify=1 or cast(? as integer)=0)",
                c -> new com.melnerio.stmutils.domain.blockers.BlockedHost(c.getString(0), c.getString(1), c.getInt(2)), typeName, typeName, onlyWarn ? 1 : 0);
    }

    @Override
    public List<com.melnerio.stmutils.domain.blockers.BlockedHost> getBlockedHosts() {
        return blockedHosts("", false);
    }

    @Override
    public List<com.melnerio.stmutils.domain.blockers.BlockedHost> getBlockedHostsWithProcessHost(com.melnerio.stmutils.domain.blockers.ListType listType, boolean onlyWarn,
                                                                                                com.melnerio.stmutils.interfaces.ProcessHostInterface<com.melnerio.stmutils.domain.blockers.BlockedHost> processHost) {
        List<com.melnerio.stmutils.domain.blockers.BlockedHost> hosts = new ArrayList<>();
        for (String list : getListNames(listType)) {
            hosts.addAll(blockedHosts(list, onlyWarn));
        }
        hosts.forEach(processHost::processHost);
        return hosts;
    }

    @Override
    public void getFullBlockedHostsWithProcessHost(com.melnerio.stmutils.interfaces.ProcessHostInterface<com.melnerio.stmutils.domain.blockers.FullBlockedHost> processHost) {
        readBlockedHosts(blocker -> processHost.processHost(new com.melnerio.stmutils.domain.blockers.FullBlockedHost(blocker.getHost(), blocker.getTypeName(), blocker.isAggressive(), blocker.isNotify())));
    }

    @Override
    public List<String> getExcludeHosts(boolean appsOnly) {
        return appsOnly ? rows("select distinct host from excludedAppHosts order by host", c -> c.getString(0)) : getExcludedHosts();
    }

    @Override
    public boolean isHostBlocked(String host) {
        return count("select count(*) from blockedHosts where host=?", host) + count("select count(*) from userBlocks where host=? and blocked=1", host) > 0;
    }

    @Override
    public boolean isJalvalixAppPresent(String packageName, String type, long id, String name, String extra) {
        return count("select count(*) from appReports where app=?", packageName) > 0;
    }

    @Override
    public void addAppReport(String packageName, String name, long appStateTimestamp, String type, String date,
                             com.melnerio.stmutils.STMResponse.RetrieveDeviceApplicationReportData entry, ArrayList<com.melnerio.stmutils.enums.STMReportFeatures> features) {
        StringBuilder names = new StringBuilder();
        for (com.melnerio.stmutils.enums.STMReportFeatures feature : features) {
            names.append(names.length() == 0 ? "" : ",").append(feature.name());
        }
        write("replace into appReports (app, name, type, features, reportDate) values (?, ?, ?, ?, ?)", packageName, name, type, names.toString(), date);
    }

    @Override
    public String getAppNameFromPackage(String packageName) {
        return getAppName(packageName);
    }

    @Override
    public String getAppIconFromPackage(String packageName) {
        return new com.melnerio.api.AppInfoProvider(context).getIconFromPackage(packageName);
    }

    @Override
    public String[] getEnabledLists(com.melnerio.stmutils.domain.blockers.ListType listType) {
        return getBlockerAppNames(com.melnerio.stmutils.domain.blockers.BlockLevel.valueOf(listType.name()));
    }

    @Override
    public List<String> getListNames(com.melnerio.stmutils.domain.blockers.ListType listType) {
        seedBlockers();
        return rows("select name from blockers where level=? order by name", c -> c.getString(0), listType.name());
    }

    /** Payment records in the shape of the SDK's Subscription: a payment taken counts once the backend gives it days. */
    private static final String PRODUCTS_TABLE = "create table if not exists products (guid text primary key, days integer, startDate text, paidFor integer, paymentTaken integer, payRequested integer, token text)";

    private static SQLiteDatabase productsDb() {
        SQLiteDatabase db = instance.getWritableDatabase();
        db.execSQL(PRODUCTS_TABLE);
        return db;
    }

    /** Records the payment taken for a consumed purchase token, and returns the new record's guid. */
    public static String completePayment(String token) {
        String guid = java.util.UUID.randomUUID().toString();
        productsDb().execSQL("insert into products (guid, days, startDate, paidFor, paymentTaken, payRequested, token) values (?, 0, ?, 0, 1, 0, ?)",
                new Object[]{guid, java.time.LocalDate.now().toString(), token});
        return guid;
    }

    /** Withdraws the payment requests that no payment followed. */
    public static void resetPaymentRequests() {
        productsDb().execSQL("update products set payRequested=0 where paymentTaken=0");
    }

    /** The share of all recorded connections that were blocked, in whole percent. */
    public int getTotalBlockPercentage() {
        try (Cursor c = getReadableDatabase().rawQuery("select (select ifnull(sum(events),0) from blockEvents), (select ifnull(sum(events),0) from notBlockEvents)", null)) {
            if (!c.moveToFirst()) {
                return 0;
            }
            long blocked = c.getLong(0);
            long total = blocked + c.getLong(1);
            return total == 0 ? 0 : (int) (100 * blocked / total);
        }
    }

    /** A host the VPN's DNS filter blocked, at the address it was answered with (the block's country comes from it). */
    public void saveBlockedHostAt(String address, String host, String app, boolean fromCountry, String blockList, boolean loggable) {
        saveBlock(address, host, app, false, fromCountry, blockList, false, loggable);
    }

    /** Whether the user asked not to be notified of this domain again (DontShowDomainNotifications). */
    public boolean isDomainNotificationHidden(String host) {
        return count("select count(*) from dontshowdomains where host=?", host) > 0;
    }
}
