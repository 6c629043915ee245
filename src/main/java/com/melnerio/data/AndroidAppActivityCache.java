package com.melnerio.data;

import com.melnerio.data.domain.TrafficEntry;
import com.melnerio.stmutils.domain.AndroidAppActivity;
import com.melnerio.stmutils.domain.BlockEntry;
import com.melnerio.stmutils.domain.TimePeriod;
import com.melnerio.stmutils.interfaces.StorageInterface;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AILogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidAppActivityCache {

    private StorageInterface storage;
    private List<AndroidAppActivity> activity;
    private Map<String,AndroidAppActivity> activityHash = new ConcurrentHashMap<>();
    private static AndroidAppActivityCache instance;
    TimePeriod period = TimePeriod.Hours24;

    public List<AndroidAppActivity> getActivity() {
        return activity;
    }

    private AndroidAppActivityCache(StorageInterface storage) {
        this.storage = storage;
        init();
    }

    private void init() {
        if (AILogger.getInstance().isLogToFile())
            AILogger.getInstance().log("App Activity Cache Init Called");
        synchronized (this) {
            activity = storage.getAndroidAppActivityFromDatabase(period);
            for (AndroidAppActivity aa : activity)
                activityHash.put(aa.getPackageName(), aa);
        }
        AILogger.getInstance().log("App Activity Cache Init Called");
    }

    public List<AndroidAppActivity> getActivity(int page, int pageSize, TimePeriod period, String sort, String direction) {
        this.period = period;

        if (period == TimePeriod.Hours24 && sort == null && direction == null && !LocalVPNService.isOpenVpnSelected()) {
            synchronized (this) {
                if (page > 0)
                    return new ArrayList<AndroidAppActivity>();
                return new ArrayList<AndroidAppActivity>(activity);
            }
        }
        return storage.getAndroidAppActivityFromDatabase(page,pageSize, period,sort, direction);
    }

    public synchronized void clearData() {
        activity.clear();
        activityHash.clear();

        if (period == TimePeriod.Hours24)
            init();
    }

    public static AndroidAppActivityCache getInstance(StorageInterface storage) {
        if (AndroidAppActivityCache.instance == null) {
            AndroidAppActivityCache.instance = new AndroidAppActivityCache(storage);
        }
        return AndroidAppActivityCache.instance;
    }

    public static AndroidAppActivityCache getInstance() {
        return AndroidAppActivityCache.instance;
    }

    public void addTraffic(TrafficEntry tf) {
        synchronized (this) {
            if (AILogger.getInstance().isLogToFile())
                AILogger.logLocal("Adding Traffic For App " + tf.getAppName());
            if (tf.getAppName().length() > 0) {
                synchronized (this) {
                    AndroidAppActivity aaa = activityHash.get(tf.getAppName());
                    if (aaa == null) {
                        String appName = storage.getAppNameFromPackage(tf.getAppName());
                        String iconCode = "";
                        if (appName != null && !appName.isEmpty()) {
                            aaa = new AndroidAppActivity(tf.getAppName(), appName, iconCode, 0, 0, new Date(), new Date());
                            synchronized (this) {
                                activity.add(aaa);
                            }
                            activityHash.put(tf.getAppName(), aaa);
                        }
                    }
                    if (aaa != null) {
                        aaa.setAllowed(aaa.getAllowed() + tf.getConnection());
                        aaa.setLastAllowed(new Date());
                    }
                }
            }
        }
    }

    public void addBlock(BlockEntry blockEntry) {
        synchronized (this) {
            if (AILogger.getInstance().isLogToFile())
                AILogger.logLocal("Adding Block For App " + blockEntry.getAppName());
            if (blockEntry.getAppName().length() > 0) {
                synchronized (this) {
                    AndroidAppActivity aaa = activityHash.get(blockEntry.getAppName());
                    if (aaa == null) {
                        String appName = storage.getAppNameFromPackage(blockEntry.getAppName());
                        if (appName != null && !appName.isEmpty()) {
                            String iconCode = storage.getAppIconFromPackage(blockEntry.getAppName());
                            aaa = new AndroidAppActivity(blockEntry.getAppName(), appName, iconCode, 0, 0, new Date(), new Date());
                            activityHash.put(blockEntry.getAppName(), aaa);
                            synchronized (this) {
                                activity.add(aaa);
                            }
                        }
                    }
                    if (aaa != null) {
                        aaa.setBlocked(aaa.getBlocked() + blockEntry.getEvents());
                        aaa.setLastBlocked(new Date());
                    }
                }
            }
        }
    }

}
