/*
 * Singleton that tracks the distinct package names with blocks for the current day, seeded from
 * DatabaseManager's "Recent" app blocks, and keeps the main notification's count in step with that
 * list. clearDayData runs the day-start reset. It covers the activity cache, this list, the
 * notification, old database data and the host blocker's whitelist.
 */
package com.melnerio.data;

import android.app.Notification;
import android.content.Context;

import com.melnerio.api.AppInfoProvider;
import com.melnerio.api.VpnStateNotifier;
import com.melnerio.api.data.blockers.BlockerManager;
import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.stmutils.domain.AppBlockRecord;
import com.melnerio.stmutils.util.NotificationHelper;
import com.melnerio.util.NotificationType;
import com.melnerio.util.NotificationBuilder;
import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DataManager
{
    private final int RC_START_VPN = 5;
    private List<String> packagesBlocked = new ArrayList<String>();

    /**
     * Created by the first getInstance call; later calls ignore their arguments and return the
     * same object.
     */
    private static DataManager instance;
    private AppLogger logger;
    private Context context;

    private DataManager(Context context, AppLogger logger)
    {
        this.logger = logger;
        AppInfoProvider appInfoProvider = new AppInfoProvider(context);
        this.context = context;

        List<AppBlockRecord>     initialList = DatabaseManager.getInstance(context).loadAppBlocks("Recent",false);

        packagesBlocked = initialList.stream().map(AppBlockRecord::getPackageName).collect(Collectors.toList());
    }

    public static DataManager getInstance(Context context, AppLogger logger)
    {
        if(instance == null)
        {
            instance = new DataManager(context,logger);
        }
        return instance;
    }

    public synchronized void addBlockedPackage(String name)
    {
        // Null and duplicate names change nothing and post no notification. Example: with two
        // packages stored, a new third name posts a notification built with a count of 3.
        if(name == null || packagesBlocked.contains(name)) return;
        packagesBlocked.add(name);

        int newVal = packagesBlocked.size();

        Notification notification = NotificationBuilder.getInstance().buildMainNotification(context, newVal);
        NotificationHelper.getInstance().postNotification(context, notification,
                NotificationType.NOTIFICATION_DEFAULT);
    }

    public synchronized int getPackageCount()
    {
        return packagesBlocked.size();
    }

    /**
     * Each step has its own try block, so a failure is logged with its step number and the
     * remaining steps still run.
     */
    public synchronized void clearDayData(Context context)
    {
        AppLogger.logWithTag("Day Start Data Clear","Started");

        try
        {
            // Empties the in-memory activity and reloads it when the 24-hour period is selected;
            // if the cache was never created this throws and is logged as Fail 1.
            AppActivityCache.getInstance().clearCache();
        }
        catch (Exception e)
        {
            AppLogger.logWithTag("Day Start Data Fail","Fail 1 "+e.getMessage());
        }


        AppLogger.logWithTag("Day Start Data Clear","Clear Packages");
        try
        {
            packagesBlocked.clear();
        }
        catch (Exception e)
        {
            AppLogger.logWithTag("Day Start Data Fail","Fail 2 "+e.getMessage());
        }

        AppLogger.logWithTag("Day Start Data Clear","Update Notification");
        try
        {
            // The notification count is reset to 0 only while VpnStateNotifier reports the VPN
            // running.
            if(VpnStateNotifier.getInstance().isRunning())
            {
                Notification notification = NotificationBuilder.getInstance().buildMainNotification(this.context, 0);
                NotificationHelper.getInstance().postNotification(this.context, notification,
                        NotificationType.NOTIFICATION_DEFAULT);
            }
        }  catch (Exception e)
        {
            AppLogger.logWithTag("Day Start Data Fail","Fail 3 "+e.getMessage());
        }


        AppLogger.logWithTag("Day Start Data Clear","Delete Old Data");
        try
        {
            // Uses the context passed in, while the notification above uses the one stored at
            // creation.
            DatabaseManager.getInstance(context).startDatabaseTask(true);
        }
        catch (Exception e)
        {
            AppLogger.logWithTag("Day Start Data Fail","Fail 4 "+e.getMessage());
        }


        AppLogger.logWithTag("Day Start Data Clear","Jalvalix Update");

        AppLogger.logWithTag("Day Start Data Clear","Reload Hosts");
        try
        {
            HostBlocker blocker = BlockerManager.getInstance(context).getBlocker();
            // When no blocker exists, the whitelist reload is skipped without a log entry.
            if(blocker != null) blocker.loadWhitelist();
        }
        catch (Exception e)
        {
            AppLogger.logWithTag("Blocker Init Fail","Fail 5 "+e.getMessage());
        }


        AppLogger.logWithTag("Day Start Data Clear","Finished");
    }

}
