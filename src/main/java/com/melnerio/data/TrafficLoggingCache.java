/*
 * Runs a background thread that takes TrafficEntry events from a shared queue, merges them per
 * minute in memory, and writes each minute's totals into the traffic and appBlocks SQLite tables.
 * Entries with equal toString keys are merged with add, so one row per key per minute is written.
 * When the minute changes, saveMap flushes the batch stamped with the old minute before
 * currentDate advances. postEntryToCache also feeds the app activity cache and, for some outgoing
 * TCP traffic, a DatabaseTrafficLoggingCache; close stops the loop and does a final flush.
 */
package com.melnerio.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.net.InternetDomainName;
import com.melnerio.data.domain.TrafficEntry;
import com.melnerio.data.interfaces.GeoipInterface;
import com.melnerio.vpn.config.Config;
import com.melnerio.vpn.logging.AILogger;
import com.melnerio.vpn.util.address.AddressCache;
import com.melnerio.vpn.util.address.AddressCacheEntry;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class TrafficLoggingCache extends Thread {

    private boolean running = true;

    /**
     * Minute precision means every row flushed from one batch carries the same eventTime text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Minute-of-hour of the current batch; -1 can never equal Calendar.MINUTE (0 to 59), so the
     * first loop pass always starts a batch.
     */
    private int currentPeriod = -1;

    /**
     * Static, so each constructed instance replaces the database that all instances write to.
     */
    static private SQLiteDatabase settingsDB;
    private GeoipInterface geolocation;

    private BlockingQueue<TrafficEntry> trafficQueue;
    /**
     * Keyed by TrafficEntry.toString; filled by callers of postEntryToCache and drained by
     * saveMap.
     */
    private Map<String, TrafficEntry> cachedEnitries = new ConcurrentHashMap<>();
    /**
     * Start of the minute the current batch belongs to; null before the first pass, and the || in
     * run reads it only after currentPeriod has been set alongside it.
     */
    private Date currentDate;

    private AddressCache addressCache = AddressCache.getInstance();
    private AndroidAppActivityCache androidAppActivityCache;
    private DatabaseTrafficLoggingCache dbCache;

    public TrafficLoggingCache(Context ctx,
                               SQLiteDatabase settingsDB, BlockingQueue<TrafficEntry> trafficQueue,
                               AndroidAppActivityCache androidAppActivityCache,
                               GeoipInterface geolocation) {
        this.geolocation = geolocation;
        this.trafficQueue = trafficQueue;
        this.settingsDB = settingsDB;
        this.androidAppActivityCache = androidAppActivityCache;
        dbCache = new DatabaseTrafficLoggingCache(ctx);
        // The thread starts as the last step, after every field it reads has been assigned.
        start();
    }

    @Override
    public void run() {
        long count = 0;
        while (running) {
            count++;
            try {
                if (count == 500 && Config.logLoops) {
                    count = 0;
                }
                TrafficEntry ev = null;
                // With nothing buffered the thread may block indefinitely; once entries are
                // waiting, poll returns null after 60 seconds so a quiet minute still gets
                // flushed.
                if (cachedEnitries.size() == 0) {
                    ev = trafficQueue.take();
                } else {
                    ev = trafficQueue.poll(60, TimeUnit.SECONDS);
                }
                if (AILogger.getInstance().isLogToFile()) AILogger.getInstance().logLocal("Got Traffic And Appying");
                Calendar c = Calendar.getInstance();
                // The 60000 ms test catches a return to the same minute-of-hour after a long gap:
                // a batch from 10:05 and the next event at 11:05 have equal minutes but an hour
                // between them.
                int minutes = c.get(Calendar.MINUTE);
                // saveMap runs before currentDate moves on, so flushed rows keep the minute they
                // were collected in.
                if (currentPeriod != minutes || c.getTimeInMillis() - currentDate.getTime() >= 60000L) {
                    saveMap();
                    currentPeriod = minutes;
                    // Rounds down to the start of the minute, e.g. 10:07:42.315 becomes
                    // 10:07:00.000, the new batch date.
                    c.set(Calendar.MINUTE, currentPeriod);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    currentDate = c.getTime();
                    cachedEnitries.clear();
                }
                // Marker entries from saveMapIfNeeded and null poll results only drive the minute
                // check above and are never stored.
                if (ev != null && ev.getDest() != null && ev.getSrc() != null && ev.getAppName() != null) {
                    postEntryToCache(ev);
                } else {
                    System.out.println("Savemap event");
                }
                if (TrafficDatabase.includeSleep) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the poster's thread; when the wall-clock minute has moved past the batch's, it
     * queues a marker so the loop wakes at once instead of waiting out its poll timeout.
     */
    private void saveMapIfNeeded() {
        Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        if (currentPeriod != minutes) {
            trafficQueue.offer(new TrafficEntry(null, null, null, false, 0, false, 0, false, null, true));  //Add fake entry that will be ignored but trigger savemap
        }
    }

    public void postEntryToCache(TrafficEntry trafficEntry) {
        // Only outgoing TCP entries with exactly one connection that are loggable, and only while
        // data sharing is on, pass their hostname to the database cache.
        if (!trafficEntry.isReceived() && trafficEntry.isTcp() && trafficEntry.getConnection() == 1 && AILogger.isShareData() && trafficEntry.isLoggable()) {
            dbCache.postEntryToCache(trafficEntry.getHostname());
        }
        saveMapIfNeeded();
        androidAppActivityCache.addTraffic(trafficEntry);
        // Shares the lock with saveMap so this get-then-put cannot interleave with a flush copying
        // and clearing the map.
        synchronized (this) {
            TrafficEntry existing = cachedEnitries.get(trafficEntry.toString());
            if (existing == null) {
                cachedEnitries.put(trafficEntry.toString(), trafficEntry);
            } else {
                existing.add(trafficEntry);
            }
        }
    }

    /**
     * Snapshots and clears the buffer, then writes one traffic row per entry stamped with
     * currentDate; nothing is written before the first batch date exists.
     */
    private synchronized void saveMap() {
        if (currentDate != null) {
            List<TrafficEntry> events = cachedEnitries.values().stream().collect(Collectors.toList());
            cachedEnitries.clear();
            String currentDatestr = sdf.format(currentDate);
            for (TrafficEntry trafficEntry : events) {
                String tcp = trafficEntry.isTcp() ? "1" : "0";
                String received = trafficEntry.isReceived() ? "1" : "0";
                String web = trafficEntry.isWeb() ? "1" : "0";
                String appName = trafficEntry.getAppName();
                if (appName == null) {
                    appName = "";
                }
                String tldHost = "";
                String host = trafficEntry.getHostname();
                // Reduces the host to its registrable domain, e.g. a.b.example.co.uk gives
                // example.co.uk; names the parser rejects, such as IP literals, leave tldHost
                // empty.
                if (!host.equals("")) {
                    try {
                        InternetDomainName domainName = InternetDomainName.from(host);
                        if (domainName != null) {
                            InternetDomainName tld = domainName.topDomainUnderRegistrySuffix();
                            if (tld != null) {
                                tldHost = tld.toString();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // The shared database monitor is held across the country lookup and both writes
                // for this entry.
                synchronized (TrafficDatabase.dbMonitor) {

                    String country = "";
                    // Country comes from the destination address and stays empty when no
                    // geolocation is set.
                    if(geolocation != null) {
                        country = geolocation.getCountry(trafficEntry.getDest());
                    }

                    String cmd = "insert into traffic (eventTime,tcp,address,source,host,tldhost,dataAmount,received,appName,connection,web,countryiso,loggable) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    settingsDB.execSQL(cmd, new Object[]{
                            currentDatestr, tcp,
                            trafficEntry.getDest(), trafficEntry.getSrc(),
                            trafficEntry.getHostname(), tldHost, trafficEntry.getDataSize(),
                            received, appName, trafficEntry.getConnection(),
                            web, String.valueOf(country),
                            (trafficEntry.isLoggable()? 1:0)});

                    // Accumulate the connection count per app and host
                    if (trafficEntry.getAppName().trim().length() > 0 && trafficEntry.getConnection() > 0) {
                        // Starts from this batch's count and adds any stored count from an
                        // unblocked row for the same domain, host and app, e.g. stored 5 plus 3
                        // new gives 8, then writes the total.
                        long connectionAmount = trafficEntry.getConnection();
                        Cursor rs = settingsDB.rawQuery("select connections from appBlocks where tldhost=?"
                                + " and fullhost=? and app=?"
                                + " and blocked=0", new String[]{tldHost, host, appName});
                        while (rs.moveToNext()) {
                            connectionAmount = rs.getLong(0) + trafficEntry.getConnection();
                        }
                        rs.close();
                        settingsDB.execSQL("replace into appBlocks (address,tldhost,fullhost,connections,app,eventTime,blocked) "
                                + "values (?,?,?,?,?,?,0)", new Object[]{
                                trafficEntry.getDest(), tldHost, trafficEntry.getHostname(),
                                connectionAmount, appName, currentDatestr});
                    }
                }
                // Optional per-row pause; an interrupt here is swallowed so the flush continues.
                try {
                    if (TrafficDatabase.includeSleep) {
                        Thread.sleep(10);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Flushes the current batch on the caller's thread.
     */
    public void flushCache() {
        saveMap();
    }

    private String getHostFromIpAddress(String ipAddress) {
        String host = ipAddress;
        String[] arr = ipAddress.split("\\.");
        try {
            if (arr.length == 4) {
                for (String item : arr) {
                    int i = Integer.parseInt(item);
                }
                InetAddress address = InetAddress.getByName(ipAddress);
                host = address.getHostName();
            }
        } catch (Exception e) {

        }
        return host;
    }

    private void saveIntoTempTraffic(TrafficEntry trafficEntry) {
        String tcp = trafficEntry.isTcp() ? "1" : "0";
        String received = "1";
        if (!trafficEntry.isReceived()) {
            received = "0";
        }
        AddressCacheEntry cacheEntry = addressCache.getNameFromIpAddress(trafficEntry.getDest());
        String host = "";
        if (cacheEntry != null) {
            host = cacheEntry.getHost();
        }
        String tldHost = "";
        if (!host.equals("")) {
            InternetDomainName domainName = InternetDomainName.from(host);
            if (domainName != null) {
                InternetDomainName tld = domainName.topDomainUnderRegistrySuffix();
                if (tld != null) {
                    tldHost = tld.toString();
                }
            }
        }
        String cmd = "insert into temptraffic (tcp,address,source,host,tldhost,dataAmount,received) values (?,?,?,?,?,?,?)";
        settingsDB.execSQL(cmd, new Object[]{tcp,
                trafficEntry.getDest(), trafficEntry.getSrc(),
                host, tldHost, trafficEntry.getDataSize(),
                received});


    }

    /**
     * Stops the loop, wakes it if it is blocked in take or sleep, then flushes on the caller's
     * thread and closes the database cache.
     */
    public void close() {
        running = false;
        interrupt();
        saveMap();
        dbCache.close();
    }

}
