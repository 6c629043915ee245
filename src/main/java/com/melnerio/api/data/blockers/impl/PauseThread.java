package com.melnerio.api.data.blockers.impl;

import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.vpn.logging.AppLogger;

import java.util.Date;

/**
 * Waits out a pause, then tells the parent blocker to resume.
 */
public class PauseThread extends Thread {
    private boolean sendEvent = true;
    private AppLogger logger;
    private HostBlocker parent;
    private long milliseconds;

    /**
     * start() is called here, so callers must not call it again. Java throws
     * IllegalThreadStateException for a second start.
     */
    public PauseThread(long millis, AppLogger log, HostBlocker blocker) {
        this.parent = blocker;
        this.milliseconds = millis;
        this.logger = log;
        AppLogger.logMessage("Pause Thread Start");
        start();
    }

    @Override
    public final void run() {
        AppLogger.logMessage("Pause Thread Running");
        boolean loop = true;
        // The end time is fixed when the thread runs, not when it is constructed.
        Date endTime = new Date(new Date().getTime() + milliseconds);
        while (loop) {
            try {
                // Checked every ten seconds, so a pause ends up to ten seconds late. For example,
                // a 5-minute pause ends between 300 and 310 seconds.
                Thread.sleep(10000);
                if (new Date().getTime() > endTime.getTime()) {
                    AppLogger.logMessage("Pause Thread Finished Timer");
                    loop = false;
                } else {
                    AppLogger.logMessage("Pause Active now=" + new Date().getTime() + " until=" + endTime.getTime() + " Diff=" + (endTime.getTime() - new Date().getTime()));
                }
            } catch (InterruptedException e) {
                // An interrupt means the pause was ended by the parent; no event is sent.
                sendEvent = false;
                loop = false;
            } catch (Exception e) {
                // Any other exception ends the wait early.
                loop = false;
            }
        }
        // sendEvent is cleared on interrupt, so the parent is called only when the wait ends otherwise.
        if (sendEvent) {
            AppLogger.logMessage("Pause Thread Send Event");
            parent.setBlockingIpAddresses(false);
        }
    }
}
