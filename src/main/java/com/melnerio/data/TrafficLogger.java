package com.melnerio.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnerio.data.domain.TrafficEntry;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.util.address.AddressCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Writer thread that sums traffic per minute in memory and writes each minute's totals to the
 * traffic and appBlocks tables. settingsDB is static, so every instance uses the database given to
 * the last one constructed.
 */
public class TrafficLogger extends Thread {
    private static SQLiteDatabase settingsDB;
    private boolean running = true;
    private BlockingQueue<TrafficEntry> trafficQueue;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Date currentDate;
    private int currentPeriod = -1;
    private Map<String, TrafficEntry> cachedEnitries = new ConcurrentHashMap<String, TrafficEntry>();
    private AppActivityCache androidAppActivityCache;
    private DomainRequestThread domainRequests;
    private AddressCache addressCache = AddressCache.getInstance();
    private geo.GeoLocator geolocation;

    public TrafficLogger(Context ctx, SQLiteDatabase db, BlockingQueue<TrafficEntry> trafficQueue, AppActivityCache androidAppActivityCache, geo.GeoLocator geolocation) {
        this.geolocation = geolocation;
        this.trafficQueue = trafficQueue;
        settingsDB = db;
        this.androidAppActivityCache = androidAppActivityCache;
        domainRequests = new DomainRequestThread(ctx);
        start();
    }

    /**
     * Merges the entry into the current minute's cache, keyed by toString, so entries with equal
     * keys are combined through add. Outgoing TCP entries with exactly one connection are also
     * queued for domain reporting when sharing is on and the entry is loggable.
     */
    public void process(TrafficEntry req) {
        if(!req.isReceived()) {
            if(req.isTcp())
            {
                if(req.getConnection()==1)
                {
                    if(AppLogger.isShareData() && req.isLoggable())
                        domainRequests.queueDomain(req.getHostname());
                }
            }
        }

        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // a new minute started: queue an empty entry so the writer thread flushes the cache
        if (currentPeriod != minute) {
            // The marker has a null destination, so run() skips processing it and only performs
            // the minute check.
            trafficQueue.offer(new TrafficEntry(null, null, null, false,0, false, 0, false,null, true));
        }
        androidAppActivityCache.addTraffic(req);

        synchronized (this) {
            TrafficEntry cached = cachedEnitries.get(req.toString());
            if (cached == null) {
                cachedEnitries.put(req.toString(), req);
            } else {
                cached.add(req);
            }
        }
    }

    /**
     * Writes every cached entry stamped with the start of the current minute, then empties the
     * cache. Does nothing before the first minute has been set.
     */
    public synchronized void flushCache() {
        if (currentDate != null) {
            List<TrafficEntry> temp = cachedEnitries.values().stream().collect(Collectors.toList());
            cachedEnitries.clear();
            String timebucket = sdf.format(currentDate);
            for (TrafficEntry entry : temp) {
                String tcp = entry.isTcp() ? "1" : "0";
                String received = entry.isReceived() ? "1" : "0";
                String web = entry.isWeb() ? "1" : "0";
                String appName = entry.getAppName();
                if (appName == null) appName = "";
                String tldhost = "";
                String hostname = entry.getHostname();
                // tldhost stays empty when the hostname is empty or the conversion throws.
                if (!hostname.equals(""))
                    try {
                        tldhost = com.google.common.net.InternetDomainName.from(hostname).topDomainUnderRegistrySuffix().toString();
                    }
                    catch(Exception ex){}

                // The country lookup and both writes for an entry happen under dbMonitor, so the
                // cleaner cannot run between them.
                synchronized (DatabaseManager.dbMonitor) {
                    String countryiso = "";
                    if(geolocation != null) {
                        countryiso = ((GeolocationDb) geolocation).lookupCountry(entry.getDest());
                    }
                    String command = "insert into traffic (eventTime,tcp,address,source,host,tldhost,dataAmount,received,appName,connection,web,countryiso,loggable) values (?," + tcp + ",?,?,?,?," + entry.getDataSize() + "," + received + ",?," + entry.getConnection() + ",?,?," + (entry.isLoggable()?1:0) + ")";
                    settingsDB.execSQL(command, new Object[]{timebucket, entry.getDest(), entry.getSrc(), entry.getHostname(), tldhost, appName, web, countryiso});

                    if (entry.getAppName().trim().length() > 0 && entry.getConnection() > 0) {
                        long connectionCount = entry.getConnection();
                        // Adds this minute's connections to the stored unblocked count for the
                        // same host and app, and the replace below overwrites that row. For
                        // example, 5 stored plus 2 new stores 7.
                        Cursor c = settingsDB.rawQuery("select connections from appBlocks where tldhost=? and fullhost=? and app=? and blocked=0", new String[]{tldhost, hostname, appName});
                        while (c.moveToNext()) {
                            connectionCount = c.getLong(0) + entry.getConnection();
                        }
                        c.close();
                        settingsDB.execSQL("replace into appBlocks (address,tldhost,fullhost,connections,app,eventTime,blocked) values (?,?,?," + connectionCount + ",?,?,0)", new Object[]{entry.getDest(), tldhost, entry.getHostname(), appName, timebucket});
                    }
                }
                try {
                    if (DatabaseManager.includeSleep)
                        sleep(10);
                }
                catch (Exception x) {}
            }
        }
    }

    @Override
    public void run() {
        int loops = 0;
        while (running) {
            loops++;
            try {
                if (loops == 500) {
                    if (com.melnerio.vpn.config.Config.logLoops)
                        loops = 0;
                }

                TrafficEntry req = null;
                // With an empty cache the thread blocks indefinitely. Otherwise it waits at most
                // 60 seconds, so a pending minute is still flushed when traffic stops.
                if (cachedEnitries.size() == 0) {
                    req = trafficQueue.take();
                } else {
                    req = trafficQueue.poll(60, TimeUnit.SECONDS);
                }

                if (AppLogger.getInstance().isLogToFile()) {
                    AppLogger.getInstance().logMessage("Got Traffic And Appying");
                }

                Calendar earliest = Calendar.getInstance();
                int minute = earliest.get(Calendar.MINUTE);
                // The flush runs before currentDate moves forward, so the cached entries get the
                // minute they arrived in.
                if (currentPeriod != minute || earliest.getTimeInMillis() - currentDate.getTime() >= 60000L) {
                    flushCache();

                    currentPeriod = minute;

                    earliest.set(Calendar.MINUTE, minute);
                    earliest.set(Calendar.SECOND, 0);
                    earliest.set(Calendar.MILLISECOND, 0);
                    currentDate = earliest.getTime();
                    cachedEnitries.clear();
                }
                // A null result after a timeout and the minute marker carry no data and only
                // trigger the minute check above.
                if (req != null && req.getDest() != null && req.getSrc() != null && req.getAppName() != null) {
                    process(req);
                } else {
                    System.out.println("Savemap event");
                }

                if (DatabaseManager.includeSleep)
                    sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
