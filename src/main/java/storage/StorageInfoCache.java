/*
 * Caches StatFs snapshots for the data directory and the external storage directory. refresh
 * initializes them lazily once under the lock, using the volatile initialized flag checked both
 * before and after locking. Later calls re-stat both paths once REFRESH_INTERVAL has passed,
 * rechecking the time under the lock so concurrent callers refresh only once.
 */
package storage;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import util.ExceptionUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageInfoCache {
    /**
     * Two minutes, which is 120000 ms, compared against SystemClock.uptimeMillis. That clock stops
     * during deep sleep, so the interval counts only awake time.
     */
    public static final long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(2);
    public static StorageInfoCache instance;
    public long lastRefreshTime;
    public volatile File dataDirectory;
    public volatile File externalDirectory;
    public volatile StatFs internalStats = null;
    public volatile StatFs externalStats = null;
    public volatile boolean initialized = false;
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Reuses an existing StatFs through restat instead of allocating a new one. A missing or null
     * file, or an IllegalArgumentException from the stat call, gives null rather than an
     * exception, so callers must accept null stats. Other throwables go to ExceptionUtils.rethrow.
     */
    public static StatFs refreshStatFs(StatFs statFs, File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        try {
            if (statFs != null) {
                statFs.restat(file.getAbsolutePath());
                return statFs;
            } else {
                return new StatFs(file.getAbsolutePath());
            }
        } catch (IllegalArgumentException e) {
            return null;
        } catch (Throwable ae) {
            ExceptionUtils.rethrow(ae);
            throw null;
        }
    }

    public final void refresh() {
        if (!this.initialized) {
            this.lock.lock();
            try {
                if (!this.initialized) {
                    // Directories are resolved only once, and later refreshes re-stat these same
                    // paths.
                    this.dataDirectory = Environment.getDataDirectory();
                    this.externalDirectory = Environment.getExternalStorageDirectory();
                    this.internalStats = refreshStatFs(this.internalStats, this.dataDirectory);
                    this.externalStats = refreshStatFs(this.externalStats, this.externalDirectory);
                    this.lastRefreshTime = SystemClock.uptimeMillis();
                    // This is set last so that any thread seeing true also sees the fields written
                    // above. After this, refresh() only updates the stats once REFRESH_INTERVAL has passed.
                    this.initialized = true;
                }
                // The first call returns right after initializing, because the stats it just took
                // are current.
                return;
            } finally {
                this.lock.unlock();
            }
        }
        if (SystemClock.uptimeMillis() - this.lastRefreshTime >= REFRESH_INTERVAL) {
            this.lock.lock();
            try {
                // Rechecks after acquiring the lock so that a thread that waited while another
                // thread refreshed does not repeat the work.
                if (SystemClock.uptimeMillis() - this.lastRefreshTime >= REFRESH_INTERVAL) {
                    this.internalStats = refreshStatFs(this.internalStats, this.dataDirectory);
                    this.externalStats = refreshStatFs(this.externalStats, this.externalDirectory);
                    this.lastRefreshTime = SystemClock.uptimeMillis();
                }
            } finally {
                this.lock.unlock();
            }
        }
    }
}
