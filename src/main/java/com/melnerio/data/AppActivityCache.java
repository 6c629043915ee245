/*
 * Keeps an in-memory list of per-app activity records for the 24-hour view, plus a map from
 * package name to record, loaded from DatabaseManager when the cache is created. BlockEventWriter
 * feeds blocks through addBlock and traffic arrives through addTraffic. Each adds to the counters
 * of an existing record or creates a record for an app the database can name. queryActivity serves
 * unfiltered 24-hour requests from memory and sends every other request to the database.
 * clearCache empties both structures and reloads them when the last requested period was 24 hours.
 */
package com.melnerio.data;

import com.melnerio.data.domain.TrafficEntry;
import com.melnerio.stmutils.domain.AppBlockRecord;
import com.melnerio.stmutils.domain.BlockEvent;
import com.melnerio.stmutils.domain.StatsPeriod;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import storage.BlockStorage;

public class AppActivityCache
{
    /**
     * Holds the same record objects as activity, so counter updates made through the map show up
     * in the list.
     */
    private Map<String,AppBlockRecord> activityHash = new ConcurrentHashMap<String,AppBlockRecord>();
    private List<AppBlockRecord> activity;
    private BlockStorage storage;

    /**
     * Set once by createInstance; getInstance returns null until then.
     */
    private static AppActivityCache instance;

    /**
     * The last period passed to queryActivity; loadActivity loads for it and clearCache reloads
     * only for Hours24.
     */
    StatsPeriod timePeriod = StatsPeriod.Hours24;

    private AppActivityCache(BlockStorage storage)
    {
        this.storage = storage;
        loadActivity();
    }

    /**
     * The parameter is typed as DatabaseManager, which the casts of storage below depend on.
     */
    public static AppActivityCache createInstance(DatabaseManager storage)
    {
        if(instance == null)
        {
            instance = new AppActivityCache(storage);
        }

        return instance;
    }

    public static AppActivityCache getInstance()
    {
        return instance;
    }

    // Adds a block event to the activity record of its app
    public final void addBlock(BlockEvent blockEvent) {
        // The nested synchronized blocks take the same monitor again, so the whole update runs
        // under one lock.
        synchronized (this) {
            if(AppLogger.getInstance().isLogToFile()) AppLogger.logMessage("Adding Block For App "+blockEvent.getAppName());
            if(blockEvent.getAppName().length() > 0)
            {
                AppBlockRecord appRecord = null;
                synchronized (this) {
                    appRecord = activityHash.get(blockEvent.getAppName());
                    if (appRecord == null) {
                        // An app the database cannot name gets no record, and its events are
                        // dropped by the return below.
                        String appName = ((DatabaseManager) storage).getAppName(blockEvent.getAppName());

                        if (!appName.isEmpty()) {
                            String appLabel = ((DatabaseManager) storage).getAppLabel(blockEvent.getAppName());
                            // A new record starts with zero counts and the current time for both
                            // timestamps. The event's count is then added, so a first event of 4
                            // leaves blocked at 4.
                            appRecord = new AppBlockRecord(blockEvent.getAppName(), appName, appLabel, 0, 0, new Date(), new Date());

                            activityHash.put(blockEvent.getAppName(), appRecord);
                            synchronized (this)
                            {
                                activity.add(appRecord);
                            }
                        }
                    }

                    if (appRecord == null) return;
                    appRecord.setBlocked(appRecord.getBlocked()+blockEvent.getEvents());
                    appRecord.setLastBlocked(new Date());
                }
            }
        }
    }

    public final void addTraffic(TrafficEntry trafficEntry) {
        synchronized (this) {
            if(AppLogger.getInstance().isLogToFile()) AppLogger.logMessage("Adding Traffic For App "+trafficEntry.getAppName());
            if(trafficEntry.getAppName().length() > 0)
            {
                AppBlockRecord appRecord = null;
                synchronized (this) {
                    appRecord = activityHash.get(trafficEntry.getAppName());
                    if (appRecord == null) {
                        String appName = ((DatabaseManager) storage).getAppName(trafficEntry.getAppName());

                        if (!appName.isEmpty()) {
                            // Unlike addBlock, a record created from traffic gets an empty label.
                            String appLabel = "";
                            appRecord = new AppBlockRecord(trafficEntry.getAppName(), appName, appLabel, 0, 0, new Date(), new Date());

                            synchronized (this)
                            {
                                activity.add(appRecord);
                            }
                            activityHash.put(trafficEntry.getAppName(), appRecord);
                        }
                    }

                    if (appRecord == null) return;
                    appRecord.setAllowed(appRecord.getAllowed()+trafficEntry.getConnection());
                    appRecord.setLastAllowed(new Date());
                }
            }
        }
    }

    public final synchronized void clearCache()
    {
        activity.clear();
        activityHash.clear();

        // For any other period nothing is reloaded here; queryActivity reads those periods from
        // the database.
        if(timePeriod == StatsPeriod.Hours24)
        {
            loadActivity();
        }
    }


    public final ArrayList queryActivity(int limit, int offset, StatsPeriod timePeriod, String appName, String packageName)
    {
        this.timePeriod = timePeriod;

        // OpenVPN mode, any app or package filter, and any period other than Hours24 go to the
        // database.
        if(timePeriod == StatsPeriod.Hours24 && appName == null && packageName == null && !LocalVPNService.isOpenVpnSelected())
        {
            ArrayList a = null;
            synchronized (this)
            {
                if(limit > 0)
                {
                    a = new ArrayList<AppBlockRecord>();
                }
                else
                {
                    // A copy is returned so callers can iterate while blocks keep being added
                    // under the lock.
                    a =  new ArrayList<AppBlockRecord>(activity);
                }
            }

            return a;
        }
        else
        {
            return ((DatabaseManager) storage).loadAndroidAppActivity(limit,offset, timePeriod, appName, packageName);
        }
    }

    public final void loadActivity()
    {
        if(AppLogger.getInstance().isLogToFile()) AppLogger.getInstance().logStatus("App Activity Cache Init Called",null);
        synchronized (this) {
            activity =  ((DatabaseManager) storage).loadAndroidAppActivity(-1,-1, timePeriod,null,null);

            for (AppBlockRecord br : activity) {
                activityHash.put(br.getPackageName(), br);
            }
        }
        AppLogger.getInstance().logStatus("App Activity Cache Init Called", null);
    }

    /**
     * Returns the live list, not a copy, so callers share it with the writer thread.
     */
    public List<AppBlockRecord> getActivity() {
        return activity;
    }
}
