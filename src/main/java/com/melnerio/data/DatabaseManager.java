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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import blocking.DataStore;

/**
 * The SDK's settings and event database: settings, traffic, block events, app blocks, call and SMS
 * events and the country blocks. One instance per process, over the application context.
 */
public class DatabaseManager extends SQLiteOpenHelper implements DataStore {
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
    };

    /** The countries whose calls are blocked, as region codes; read by the call blocker. */
    public static List<String> callCountryBlocksCache = Collections.synchronizedList(new ArrayList<>());

    private static DatabaseManager instance;
    private static boolean tracing;
    private final Context context;

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
            instance.loadCallCountryBlocks();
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
        String orderBy = "Name".equals(order) ? "app" : "blocked";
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

    // --- added for issue 6 ---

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
}
