package com.melnerio.data;

import com.melnerio.vpn.logging.AppLogger;

import java.util.Calendar;

/**
 * Deletes rows older than 31 days while holding dbMonitor, so code synchronizing on that monitor
 * cannot write during the cleanup.
 */
class OldDataCleaner extends Thread {
    final DatabaseManager databaseManager;
    final boolean overnightRun;

    public OldDataCleaner(final DatabaseManager databaseManager, final boolean overnightRun) {
        super();
        this.databaseManager = databaseManager;
        this.overnightRun = overnightRun;
    }

    @Override
    public void run() {
        synchronized (DatabaseManager.dbMonitor) {
            try {
                // The cutoff is local-time text, so eventTime must be stored as local "yyyy-MM-dd
                // HH:mm" style text for the comparison to hold.
                DatabaseManager.getSettingsDatabase().execSQL("delete from traffic where eventTime<datetime('now','-31 day','localtime')");
                DatabaseManager.getSettingsDatabase().execSQL("delete from blockEvents where eventTime<datetime('now','-31 day','localtime')");
                DatabaseManager.getSettingsDatabase().execSQL("delete from trafficDay where eventTime<datetime('now','-31 day','localtime')");
                DatabaseManager.getSettingsDatabase().execSQL("delete from blockEventsDay where eventTime<datetime('now','-31 day','localtime')");
                DatabaseManager.getSettingsDatabase().execSQL("delete from callEvents where eventTime<datetime('now','-31 day','localtime')");
                DatabaseManager.getSettingsDatabase().execSQL("delete from smsEvents where eventTime<datetime('now','-31 day','localtime')");
                final Calendar cutoff = Calendar.getInstance();
                // startStopLog holds epoch milliseconds, so its cutoff is one calendar month ago as
                // a number.
                cutoff.add(Calendar.MONTH, -1);
                DatabaseManager.getSettingsDatabase().execSQL("delete from startStopLog where eventTime<" + cutoff.getTime().getTime());
                // Overnight runs also empty appBlocks, reset the block count and refill the day
                // table.
                if (this.overnightRun) {
                    DatabaseManager.getSettingsDatabase().execSQL("delete from appBlocks");
                    DatabaseManager.getBlockCache(this.databaseManager).resetBlockCount();
                    this.databaseManager.fillDayTable();
                }
            }
            catch (Exception ex) {
                // An exception in one statement skips every statement after it.
                AppLogger.logErrorWithException("Error deleteing old data", ex);
            }
        }
    }
}
