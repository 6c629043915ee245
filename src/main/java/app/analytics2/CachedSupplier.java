/*
 * Resolves one flag's value: a non-null argument wins, and no PackageNameResolver context gives
 * defaultValue. Main-thread calls read only the shared cache, while worker-thread calls refresh
 * every registered flag's cache and then load this flag afresh, falling back to defaultValue if
 * that load throws.
 */
package app.analytics2;

import util.BuildChecker;

import java.util.List;

public final class CachedSupplier {
    public static final Object LOCK = new Object();
    public final String name;
    public final Object defaultValue;
    public final ValueLoader loader;
    public final Object lock;
    public volatile Object cachedValue;

    public CachedSupplier(String name, Object defaultValue, ValueLoader loader) {
        this.lock = new Object();
        this.cachedValue = null;
        this.name = name;
        this.defaultValue = defaultValue;
        this.loader = loader;
    }

    public final Object get(Object value) {
        synchronized (this.lock) {
        }
        if (value != null) {
            return value;
        }
        if (PackageNameResolver.context == null) {
            return this.defaultValue;
        }
        synchronized (LOCK) {
            // Main-thread callers never run loaders; they see the last refreshed value, or
            // defaultValue before any refresh has stored one.
            if (BuildChecker.isMainThread()) {
                return this.cachedValue == null ? this.defaultValue : this.cachedValue;
            }
        }
        try {
            // Each flag gets null when it has no loader or its load throws IllegalStateException;
            // a SecurityException ends the loop, so later flags keep their earlier cache.
            for (CachedSupplier flag : (List<CachedSupplier>) MeasurementFlags.flags) {
                if (BuildChecker.isMainThread()) {
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }
                Object loadedValue = null;
                try {
                    if (flag.loader != null) {
                        loadedValue = flag.loader.load();
                    }
                } catch (IllegalStateException ignored) {
                }
                synchronized (LOCK) {
                    flag.cachedValue = loadedValue;
                }
            }
        } catch (SecurityException ignored) {
        }
        if (this.loader == null) {
            return this.defaultValue;
        }
        try {
            return this.loader.load();
        } catch (SecurityException ignored) {
            return this.defaultValue;
        } catch (IllegalStateException ignored) {
            return this.defaultValue;
        }
    }
}
