/*
 * Builds the host blocker's filters on a background thread in one of two ways. If the native
 * filter is selected, it copies lists into a FilterCache directory, starts the native library and
 * enables lists per app level. Otherwise it builds one Guava Bloom filter per stored list, fills
 * them through BlockEventHandler, writes each to a Filters directory and builds a warn-list
 * filter. Both ways then build the user app block filter, clear HostBlocker.reloadRunning and
 * reload the whitelist if another run was asked for meanwhile. When the NotifyTimer setting is
 * blank it sets it and starts FirstRunNotifier.
 */
package com.melnerio.api.data.blockers.impl;

import com.google.common.hash.Funnels;

import java.nio.charset.StandardCharsets;
import internal.support.JsonMapper;

import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.api.data.blockers.impl.jni.BloomDebug;
import com.melnerio.api.data.blockers.impl.jni.BloomFilter;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.domain.blockers.AppBlocker;
import com.melnerio.stmutils.domain.blockers.BlockLevel;
import com.melnerio.stmutils.domain.blockers.BlockedHost;
import com.melnerio.vpn.logging.AppLogger;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FilterLoaderThread extends Thread {
    public static final int DEFAULT_MODE = 0;
    /**
     * BlockEventHandler, BlockTestThread, HostListConsumer and FirstRunNotifier reach the
     * blocker's state through this field.
     */
    final BloomFilterHostBlocker hostBlocker;

    public FilterLoaderThread(BloomFilterHostBlocker bloomFilterHostBlocker) {
        this.hostBlocker = bloomFilterHostBlocker;
    }

    @Override
    public final void run() {
        try {
            AppLogger.logWithTag("AFDB Bloom Filter Blocker", "Started Loading Lists");
            if (BloomFilterHostBlocker.isRustFilter(this.hostBlocker)) {
                AppLogger.logWithTag("AFDB Bloom Filter Blocker", "Running Rust Leg");
                File filesDir = BloomFilterHostBlocker.getAppContext(this.hostBlocker).getFilesDir();
                File file = new File(filesDir, "FilterCache");
                // mkdirs makes sure the cache directory exists before the list files are copied
                // into it, and does nothing if it is already there.
                file.mkdirs();
                String cachePath = file.getAbsolutePath();
                BloomFilterHostBlocker.copyRustFiltersFromAssets(this.hostBlocker, cachePath);
                AppLogger.logWithTag("Bloom Filter Blocker", "Load Notifications");
                BloomFilterHostBlocker.setNotificationScamDomains(this.hostBlocker, Arrays.asList(((DatabaseManager) BloomFilterHostBlocker.getStorage(this.hostBlocker)).getBlockerAppNames(BlockLevel.SCAM)));
                BloomDebug bloomDebug;
                try {
                    String testLists = ((DatabaseManager) BloomFilterHostBlocker.getFilterStorage(this.hostBlocker)).getSetting("TestLists");
                    String reducedLists = ((DatabaseManager) BloomFilterHostBlocker.getFilterStorage(this.hostBlocker)).getSetting("ReducedLists");
                    AppLogger.logWithTag("Bloom Filter Blocker", "Load Test [" + testLists + "]");
                    // Only the exact string "true" turns test lists on; a missing setting counts
                    // as false.
                    boolean useTestLists = testLists != null && testLists.equals("true");
                    AppLogger.logWithTag("Bloom Filter Blocker", "Entering ");
                    bloomDebug = BloomFilter.initLib(cachePath, useTestLists, reducedLists.equals("true"));
                } catch (RuntimeException e) {
                    BloomFilterHostBlocker.disableRustFilter(this.hostBlocker);
                    HostBlocker.reloadRunning = false;
                    this.hostBlocker.reportError(e);
                    this.hostBlocker.loadWhitelist();
                    bloomDebug = null;
                }
                if (bloomDebug == null) {
                    AppLogger.logMessage("No debug returned");
                } else if (bloomDebug.debug == null) {
                    AppLogger.logMessage("Debug Blank");
                } else {
                    try {
                        AppLogger.logMessage("Init Debug Start");
                        // The debug payload is a JSON string parsed into DebugInfo, with one BIDB
                        // log line per entry; a parse error is logged and the load carries on.
                        for (String line : new JsonMapper().parse(DebugInfo.class, bloomDebug.debug).getDebug()) {
                            AppLogger.logWithTag("BIDB", line);
                        }
                        AppLogger.logMessage("Init Debug End");
                    } catch (Exception e) {
                        AppLogger.logMessage("Init Debug Error " + e.getMessage());
                    }
                }
                try {
                    // ALL-level app names are passed with true and BROWSER-level names with false;
                    // if either call fails, the error is reported and the load still goes on to
                    // the app block filter.
                    BloomFilter.selectListsEnabled(((DatabaseManager) BloomFilterHostBlocker.getStorage(this.hostBlocker)).getBlockerAppNames(BlockLevel.ALL), true);
                    BloomFilter.selectListsEnabled(((DatabaseManager) BloomFilterHostBlocker.getStorage(this.hostBlocker)).getBlockerAppNames(BlockLevel.BROWSER), false);
                } catch (RuntimeException e) {
                    this.hostBlocker.reportError(e);
                    HostBlocker.reloadRunning = false;
                }
                HostBlocker.reloadRunning = false;
                // A new BlockTestThread is started after every native load.
                new BlockTestThread(this).start();
                AppLogger.logMessage("AFDB Bloom Reload Finished");
            } else {
                AppLogger.logWithTag("Bloom Filter Blocker", "Running Local Leg");
                // The local lists are built once per blocker; later runs go straight to
                // buildFilterLists and the warn list.
                if (!BloomFilterHostBlocker.isMainListLoaded(this.hostBlocker)) {
                    AppLogger.logMessage("Loading filters locally");
                    AppLogger.logWithTag("Loading filters locally", "Started");
                    // A fresh map is installed before it is filled, so readBlockedHosts below
                    // finds a filter for every stored list key.
                    BloomFilterHostBlocker.setMainFilterLists(this.hostBlocker, new HashMap<>());
                    AppLogger.logMessage("Block Host Counts");
                    Map<String, Integer> fullBlockedHostsCounts = BloomFilterHostBlocker.getExclusionStorage(this.hostBlocker).getFullBlockedHostsCounts();
                    for (String key : fullBlockedHostsCounts.keySet()) {
                        int count = fullBlockedHostsCounts.get(key).intValue();
                        AppLogger.logMessage("Block Host Counts " + count);
                        // Each filter is sized to its stored host count, with a floor of 1000
                        // expected insertions: 250 hosts gives 1000 and 5000 gives 5000. The count
                        // starts at zero and is raised as hosts arrive.
                        BloomFilterHostBlocker.getMainFilterLists(this.hostBlocker).put(key, new FilterEntry(com.google.common.hash.BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), count < 1000 ? 1000 : count), 0));
                    }
                    AppLogger.logMessage("Block Host Counts End");
                    ((DatabaseManager) BloomFilterHostBlocker.getSettingsStorage(this.hostBlocker)).readBlockedHosts(new BlockEventHandler(this));
                    File filesDir = BloomFilterHostBlocker.getVpnContext(this.hostBlocker).getFilesDir();
                    File filtersDir = new File(filesDir, "Filters");
                    filtersDir.mkdirs();
                    // HostListConsumer kind 2 writes each list's filter to a file in Filters named
                    // after its map key.
                    BloomFilterHostBlocker.getMainFilterLists(this.hostBlocker).keySet().forEach(new HostListConsumer(this, filtersDir, 2));
                    // Marked loaded only after every list is built and written, so a failure
                    // before this point makes the next run build them again.
                    BloomFilterHostBlocker.markMainListLoaded(this.hostBlocker);
                    AppLogger.logWithTag("Loading filters locally", "Ended");
                }
                this.hostBlocker.buildFilterLists();
                List<BlockedHost> warnList = BloomFilterHostBlocker.getStorage(this.hostBlocker).getWarnList();
                // The same 1000 floor applies: 40 warn hosts still gives a filter sized for 1000.
                com.google.common.hash.BloomFilter warnFilter = com.google.common.hash.BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), warnList.size() < 1000 ? 1000 : warnList.size());
                for (BlockedHost blockedHost : warnList) {
                    String host = blockedHost.getHost();
                    warnFilter.put(host);
                }
                BloomFilterHostBlocker.setWarnList(this.hostBlocker, warnFilter);
            }
            List<AppBlocker> userAppBlockedHosts = BloomFilterHostBlocker.getStorage(this.hostBlocker).getUserAppBlockedHosts();
            // Filled with each app blocker's bloom key, with the same 1000-entry floor.
            com.google.common.hash.BloomFilter appFilter = com.google.common.hash.BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), userAppBlockedHosts.size() < 1000 ? 1000 : userAppBlockedHosts.size());
            for (AppBlocker appBlocker : userAppBlockedHosts) {
                String bloomKey = appBlocker.getBloomKey();
                appFilter.put(bloomKey);
            }
            BloomFilterHostBlocker.setAppBlockList(this.hostBlocker, appFilter);
            AppLogger.logWithTag("Bloom Filter Blocker", "Finished Loading Lists");
        } catch (Exception e) {
            AppLogger.getInstance().logStatus("Bloom Filter Blocker", "Failed to Load " + e.getMessage());
            e.printStackTrace();
        }
        HostBlocker.reloadRunning = false;
        // A reload asked for while this run was busy is carried out once: the flag is cleared and
        // the whitelist reloaded.
        if (BloomFilterHostBlocker.isRunAgainWhenFinished(this.hostBlocker)) {
            BloomFilterHostBlocker.clearRunAgainWhenFinished(this.hostBlocker);
            this.hostBlocker.loadWhitelist();
        }
        AppLogger.logWithTag("Notification Timer", "Checking Value");
        // A blank or whitespace-only NotifyTimer marks the first run; it is set to "true" before
        // the notifier starts, so later runs skip the timer.
        if (DatabaseManager.getInstance(BloomFilterHostBlocker.getFilesContext(this.hostBlocker)).getSetting("NotifyTimer").trim().isEmpty()) {
            DatabaseManager.getInstance(BloomFilterHostBlocker.getAssetContext(this.hostBlocker)).setSetting("NotifyTimer", "true");
            AppLogger.logWithTag("Notification Timer", "Starting Timer");
            new Thread(new FirstRunNotifier(this)).start();
            return;
        }
        AppLogger.logWithTag("Notification Timer", "Skipping Timer");
    }
}
