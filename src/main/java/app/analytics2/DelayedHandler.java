/*
 * Runs a subclass action after a delay on a Handler bound to the main looper, which every instance
 * shares through a static field created on first use. schedule cancels any pending post, records
 * when it posted, then posts the single DelayedRunnable built in the constructor. cancel zeroes
 * that time and removes the post.
 */
package app.analytics2;

import android.os.Handler;

import checks.Preconditions;
import dispatch.DelayedRunnable;

public abstract class DelayedHandler {
    public static volatile com.facebook.react.uimanager.B_2 handler;
    public final DelayedRunnable postRunnable;
    public final AppContextProvider host;
    public volatile long lastPostTime;

    public abstract void fire();

    public DelayedHandler(AppContextProvider host) {
        Preconditions.checkNotNull(host);
        this.host = host;
        this.postRunnable = new DelayedRunnable(9, this, host);
    }

    public final void cancel() {
        this.lastPostTime = 0L;
        getHandler().removeCallbacks(this.postRunnable);
    }

    public final void schedule(long delayMillis) {
        cancel();
        // A negative delay leaves the task cancelled and posts nothing.
        if (delayMillis >= 0) {
            // getClass() throws NullPointerException here if the provider returns no clock.
            this.host.getClock().getClass();
            this.lastPostTime = System.currentTimeMillis();
            if (!getHandler().postDelayed(this.postRunnable, delayMillis)) {
                this.host.getLogger().error.logWarning(delayMillis, (String) "Failed to schedule delayed post. time");
            }
        }
    }

    public final Handler getHandler() {
        com.facebook.react.uimanager.B_2 current;
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside it stops two threads from each creating a handler.
        if (handler != null) {
            return handler;
        }
        synchronized (DelayedHandler.class) {
            if (handler == null) {
                handler = new com.facebook.react.uimanager.B_2(this.host.getContext().getMainLooper(), 1);
            }
            current = handler;
        }
        return current;
    }
}
