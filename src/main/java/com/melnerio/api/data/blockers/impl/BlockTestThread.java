/*
 * Runs the native block test, then repeats it every ten minutes while block logging stays on;
 * FilterLoaderThread starts one after each native filter load.
 */
package com.melnerio.api.data.blockers.impl;

import com.melnerio.api.data.blockers.impl.jni.BloomFilter;
import com.melnerio.vpn.logging.AppLogger;

class BlockTestThread extends Thread {
    final FilterLoaderThread filterLoader;

    public BlockTestThread(FilterLoaderThread filterLoaderThread) {
        this.filterLoader = filterLoaderThread;
    }

    @Override
    public final void run() {
        // Repeats the block test every ten minutes while block logging is enabled
        while (true) {
            try {
                // The first test always runs, because the logging flag is only checked after each
                // ten-minute sleep.
                do {
                    BloomFilter.blockTest();
                    Thread.sleep(600000L);
                } while (AppLogger.isBlockLogging());
                return;
            } catch (InterruptedException e) {
                // Restoring the interrupt flag and returning means an interrupt stops the thread
                // for good.
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                // Any other failure is logged, and the outer loop starts the test cycle again at
                // once.
                AppLogger.logWithTag("Block Check Failed", e.getMessage());
            }
        }
    }
}
