/*
 * Started once on first run: it sleeps for the blocker's wait delay, refreshes the stored counts
 * and may post one warning notification. Subscribed users see how many requests were blocked,
 * others how many events were not blocked. When that count is zero, nothing is posted.
 */
package com.melnerio.api.data.blockers.impl;

import android.content.Context;

import com.melnerio.data.DatabaseManager;
import com.melnerio.util.NotificationBuilder;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.stmutils.util.NotificationHelper;
import com.melnerio.util.NotificationType;
import com.melnerio.stmutils.util.Translations;

public final class FirstRunNotifier implements Runnable {
    public final FilterLoaderThread loader;

    public FirstRunNotifier(FilterLoaderThread filterLoaderThread) {
        this.loader = filterLoaderThread;
    }

    @Override
    public final void run() {
        FilterLoaderThread loader = this.loader;
        AppLogger.logWithTag("Notification Timer",
                "Starting to wait for " + BloomFilterHostBlocker.getWaitDelay(loader.hostBlocker) + " Minutes");
        // The delay is in minutes and is turned into milliseconds by int multiplication, so 5
        // minutes sleeps 300000 ms.
        int minutes = BloomFilterHostBlocker.getWaitDelay(loader.hostBlocker);
        try {
            Thread.sleep(minutes * 60000);
            // Counts are refreshed after the wait, so the figures include activity during the
            // delay.
            DatabaseManager.getInstance(BloomFilterHostBlocker.getAppContext(loader.hostBlocker)).refreshCounts();
            Translations translations = Translations.getInstance(BloomFilterHostBlocker.getResourcesContext(loader.hostBlocker));
            boolean isSubscribed = LocalVPNService.isIsSubscribed();
            String description = "";
            String title = null;
            // Sent with the notification as "SUBBLOCKS|n" or "NOSUBBLOCKS|n"; 12 blocks gives
            // "SUBBLOCKS|12".
            String eventData;
            if (isSubscribed) {
                int blockCount = DatabaseManager.getInstance(BloomFilterHostBlocker.getAppContext(loader.hostBlocker)).getBlockCount();
                if (blockCount != 0) {
                    // The block count is passed as a string argument for the translated title.
                    title = translations.getTranslation("first_start_title_sub", "" + blockCount);
                    description = translations.getTranslation("first_start_desc_sub");
                    eventData = "SUBBLOCKS|" + blockCount;
                } else {
                    eventData = "";
                }
            } else {
                int notBlockedEventCounts = DatabaseManager.getInstance(BloomFilterHostBlocker.getAppContext(loader.hostBlocker)).getNotBlockedEventCounts();
                if (notBlockedEventCounts != 0) {
                    title = translations.getTranslation("first_start_title_nosub", "" + notBlockedEventCounts);
                    description = translations.getTranslation("first_start_desc_nosub");
                    eventData = "NOSUBBLOCKS|" + notBlockedEventCounts;
                } else {
                    description = "";
                    title = null;
                    eventData = "";
                }
            }
            // title stays null only when the relevant count is zero, and that is the one case that
            // posts nothing.
            if (title != null) {
                NotificationBuilder.getInstance();
                Context context = BloomFilterHostBlocker.getAppContext(loader.hostBlocker);
                // Posted as a warning tagged FIRSTRUN, carrying eventData.
                NotificationHelper.getInstance().postNotificationWithActions(context, title, description, NotificationType.NOTIFICATION_WARN, "FIRSTRUN", eventData, null, true);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
