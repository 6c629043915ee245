package com.melnerio.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnerio.data.interfaces.GeoipInterface;
import com.melnerio.stmutils.domain.BlockEntry;
import com.melnerio.stmutils.interfaces.StorageInterface;
import com.melnerio.vpn.logging.AILogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class BlockLoggingCache extends  Thread {

    private Map<String,BlockEntry> cache = new ConcurrentHashMap<String,BlockEntry>();
    private SQLiteDatabase settingsDB;
    private boolean running = true;
    private int currentPeriod = -1;
    private BlockingQueue<BlockEntry> blockQueue = new ArrayBlockingQueue(1000);
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private StorageInterface storage;
    private AndroidAppActivityCache androidAppActivityCache;
    private GeoipInterface geolocation;

    public static int getBlockCount() {
        return blockCount;
    }

    private static volatile int blockCount = 0;

    public void saveEntry(BlockEntry entry) {
        blockQueue.offer(entry);
    }

    public void clearBlocks() {
        synchronized (BlockLoggingCache.class) { blockCount = 0; }
    }

    public BlockLoggingCache(StorageInterface storage, SQLiteDatabase settingsDB,
                             AndroidAppActivityCache androidAppActivityCache, GeoipInterface geolocation) {
        this.storage = storage;
        BlockLoggingCache.blockCount = storage.getTodaysBlockEvents();
        this.geolocation = geolocation;
        this.settingsDB = settingsDB;
        this.androidAppActivityCache = androidAppActivityCache;
        start();
    }

    public void run() {

        while (running) {
            try {
                BlockEntry entry;
                if (cache.size() == 0)
                    entry = blockQueue.take();
                else
                    entry = blockQueue.poll(60,TimeUnit.SECONDS);
                int period = Calendar.getInstance().get(Calendar.MINUTE);
                if (currentPeriod != period) {
                    currentPeriod = period;
                    if (cache.size() > 0) {
                        saveCache();
                        cache.clear();
                    }
                }
                if (entry != null) {
                    if (AILogger.getInstance().isLogToFile())
                        AILogger.logLocal("Blocking " + entry.getAppName() + " " + entry.getHostname());

                    synchronized (BlockLoggingCache.class) { blockCount += entry.getEvents(); }
                    androidAppActivityCache.addBlock(entry);

                    synchronized (this) {
                        BlockEntry ex = cache.get(entry.toString());
                        if (ex == null)
                            cache.put(entry.toString(), entry);
                        else {
                            ex.add(entry);
                        }
                    }
                }
            } catch (Exception ex) {
                AILogger.getInstance().log("Failed Processing BlockEvents", ex.getMessage());
            }
        }
    }

    private synchronized void saveCache() {
        for (String key : cache.keySet()) {
            BlockEntry entry = cache.get(key);
            try {
                String dateTxt = sdf.format(entry.getDate());
                synchronized (TrafficDatabase.dbMonitor) {
                    String countryIso = geolocation.getCountry(entry.getIpAddress());
                    boolean premium = entry.isPremium();
                    String table = "blockEvents";
                    if (premium) {
                        table = "notBlockEvents";
                    }
                    settingsDB.execSQL("insert into " + table + " (eventTime,address,host,tldhost,blockName,appName,web,events,countryiso,blockedByCountry) values " +
                            "(?,?,?,?,?,?," + entry.getWeb() + "," +
                            entry.getEvents() + ",?," + entry.getCountry() + ")",
                            new Object[]{dateTxt, String.valueOf(entry.getIpAddress()), String.valueOf(entry.getHostname()),
                                    String.valueOf(entry.getTld()), String.valueOf(entry.getBlockName()),
                                    String.valueOf(entry.getAppName()), String.valueOf(countryIso)});
                    if (entry.getAppName().trim().length() > 0 && !premium) {
                        String query = "select connections from appBlocks where tldhost=? and fullhost=? and app=? and blocked=1";
                        Cursor cconn = settingsDB.rawQuery(query, new String[]{String.valueOf(entry.getTld()),
                                String.valueOf(entry.getHostname()), String.valueOf(entry.getAppName())});
                        long connCount = entry.getEvents();
                        while (cconn.moveToNext()) {
                            connCount = cconn.getLong(0) + entry.getEvents();
                        }
                        cconn.close();
                        settingsDB.execSQL("replace into appBlocks (address,tldhost,fullhost,connections,app,eventTime,blocked) values (?,?,?," +
                                connCount + ",?,date('now'),1)",
                                new Object[]{String.valueOf(entry.getIpAddress()), String.valueOf(entry.getTld()),
                                        String.valueOf(entry.getHostname()), String.valueOf(entry.getAppName())});
                    }
                }
            } catch (Exception ex2) {
                AILogger.getInstance().log("Failed Saving BlockEvents",ex2.getMessage());
                continue;
            }
            try {
                if (TrafficDatabase.includeSleep) {
                    Thread.sleep(10);
                }
            } catch (Exception ex3) {
            }
        }
        cache.clear();
    }

    public void flushCache() {
        saveCache();
    }

    public void close() {
        this.running = false;
        saveCache();
        interrupt();
    }

}
