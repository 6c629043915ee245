/*
 * A background thread takes block events from a bounded queue, counts them, updates
 * AppActivityCache and merges repeats in memory. It writes each batch to SQLite once the minute of
 * the hour changes. Events whose isPremium() is false go to blockEvents and, for named apps, are
 * also summed into appBlocks; the others go to notBlockEvents only. The constructor starts the
 * thread, so the writer is live as soon as it is built.
 */
package com.melnerio.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnerio.stmutils.domain.BlockEvent;
import com.melnerio.vpn.logging.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import geo.GeoLocator;
import storage.BlockStorage;

public class BlockEventWriter extends Thread
{
    /**
     * Static running total for today, seeded from storage and raised by each processed event;
     * reads go through volatile, and writes lock on the class.
     */
    private static volatile int blockCount;

    private boolean running = true;
    private BlockingQueue<BlockEvent> blockQueue;
    /**
     * Keyed by BlockEvent.toString(), so events with the same string merge into one entry whose
     * counts accumulate.
     */
    private Map<String,BlockEvent> cache = new ConcurrentHashMap<String,BlockEvent>();
    private GeoLocator geolocation;
    private BlockStorage storage;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Minute of the hour (0 to 59) at the last batch boundary; -1 makes the first loop pass set
     * it, and that pass flushes nothing because the cache is still empty.
     */
    private int currentPeriod = -1;
    private SQLiteDatabase databaseH;
    private AppActivityCache androidAppActivityCache;

    public static void resetBlockCount()
    {
        synchronized (BlockEventWriter.class) { blockCount = 0; }
    }

    public static int getBlockCount()
    {
        return blockCount;
    }


    public BlockEventWriter(BlockStorage storage, SQLiteDatabase databaseH, AppActivityCache androidAppActivityCache, GeoLocator geolocation)
    {
        this.storage = storage;
        this.blockQueue = new ArrayBlockingQueue<BlockEvent>(1000);
        // Assigning the static through this seeds the total shared by all instances with today's
        // stored count.
        this.blockCount = storage.getTodaysBlockEvents();
        this.geolocation = geolocation;
        this.databaseH = databaseH;
        this.androidAppActivityCache = androidAppActivityCache;


        start();
    }


    /**
     * Each entry is written inside DatabaseManager.dbMonitor, so its statements run one at a time
     * with other holders of that lock. An entry that throws is logged and skipped, and the final
     * clear still discards it.
     */
    public final synchronized void flushCache()
    {
        for(String key : cache.keySet())
        {
            BlockEvent blockEvent = cache.get(key);

            try
            {
                // SimpleDateFormat keeps internal state; sdf is used only inside this synchronized
                // method.
                String currentDate = sdf.format(blockEvent.getDate());

                synchronized (DatabaseManager.dbMonitor)
                {
                    String code = geolocation.lookupCountry(blockEvent.getIpAddress());

                    boolean notBlocked = blockEvent.isPremium();
                    String tableName = "blockEvents";
                    if (notBlocked) {
                        tableName = "notBlockEvents";
                    }

                    databaseH.execSQL("insert into " + tableName + " (eventTime,address,host,tldhost,blockName,appName,web,events,countryiso,blockedByCountry) values (?,?,?,?,?,?," + blockEvent.getWeb() + "," + blockEvent.getEvents() + ",?," + blockEvent.getCountry() + ")",
                            new Object[]{currentDate, String.valueOf(blockEvent.getIpAddress()), String.valueOf(blockEvent.getHostname()), String.valueOf(blockEvent.getTld()), String.valueOf(blockEvent.getBlockName()), String.valueOf(blockEvent.getAppName()), String.valueOf(code)});

                    // Aggregate the per app block counts
                    if (blockEvent.getAppName().trim().length() > 0 && !notBlocked) {
                        long totalConnections = blockEvent.getEvents();

                        // Example: a stored row with 5 connections and a merged event of 3 makes
                        // the replaced row hold 8; with no stored row the total is just 3.
                        Cursor cursor = databaseH.rawQuery("select connections from appBlocks where tldhost=? and fullhost=? and app=? and blocked=1",
                                new String[]{String.valueOf(blockEvent.getTld()), String.valueOf(blockEvent.getHostname()), String.valueOf(blockEvent.getAppName())});

                        while (cursor.moveToNext()) {
                            totalConnections = cursor.getLong(0) + blockEvent.getEvents();
                        }

                        cursor.close();

                        databaseH.execSQL("replace into appBlocks (address,tldhost,fullhost,connections,app,eventTime,blocked) values (?,?,?," + totalConnections + ",?,date('now'),1)",
                                new Object[]{String.valueOf(blockEvent.getIpAddress()), String.valueOf(blockEvent.getTld()), String.valueOf(blockEvent.getHostname()), String.valueOf(blockEvent.getAppName())});
                    }
                }
            }
            catch (Exception e)
            {
                AppLogger.getInstance().logStatus("Failed Saving BlockEvents", e.getMessage());
                continue;
            }
            try
            {
                // The optional 10 ms pause between rows spaces out database work when
                // DatabaseManager.includeSleep is set.
                if(DatabaseManager.includeSleep)Thread.sleep(10);
            }
            catch (Exception e)
            {

            }
        }

        cache.clear();
    }


    public final void enqueueBlock(BlockEvent blockEvent)
    {
        // offer does not block: when 1000 events are already queued, the new event is dropped.
        blockQueue.offer(blockEvent);
    }

    @Override
    public final void run()
    {
        while (running)
        {
            try
            {
                BlockEvent blockEvent = null;
                // With nothing cached the thread can wait indefinitely. Once a batch is pending it
                // wakes at least every 60 seconds, so the minute check below can flush even when
                // no new events arrive.
                if (cache.size() == 0)
                {
                    blockEvent = blockQueue.take();
                }
                else
                {
                    blockEvent = blockQueue.poll(60, TimeUnit.SECONDS);
                }


                int newPeriod = Calendar.getInstance().get(Calendar.MINUTE);

                // Example: events at 10:05:10 and 10:05:40 merge in the cache; one arriving at
                // 10:06:02 first flushes both, then starts the next batch.
                if (currentPeriod != newPeriod)
                {
                    currentPeriod = newPeriod;

                    if (cache.size() > 0)
                    {
                        flushCache();

                        cache.clear();
                    }
                }

                if(blockEvent != null)
                {
                    if(AppLogger.getInstance().isLogToFile()) AppLogger.logMessage( "Blocking " + blockEvent.getAppName() + " " + blockEvent.getHostname());
                    synchronized (BlockEventWriter.class) { blockCount += blockEvent.getEvents(); }
                    androidAppActivityCache.addBlock(blockEvent);
                    synchronized (this)
                    {
                        BlockEvent current = cache.get(blockEvent.toString());
                        if (current == null)
                        {
                            cache.put(blockEvent.toString(), blockEvent);
                        }
                        else
                        {
                            current.addEvents(blockEvent);
                        }
                    }
                }



            }
            catch (Exception e)
            {
                // Any failure is logged and the loop carries on with the next event.
                AppLogger.getInstance().logStatus("Failed Processing BlockEvents", e.getMessage());
            }

        }
    }
}
