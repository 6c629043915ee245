/*
 * Tracks whether a measurement component has been initialized, counting on the shared
 * MeasurementContext each component constructed and each one initialized.
 */
package app.analytics2;

import component.MeasurementDelegate;

public abstract class InitializedComponent extends MeasurementDelegate {
    public boolean initialized;

    public InitializedComponent(MeasurementContext ctx) {
        super(ctx);
        MeasurementContext c = (MeasurementContext) this.context;
        c.componentCount++;
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * A second call after success throws. When shouldInitialize returns true, nothing is set, so
     * initialize may be called again and ensureInitialized keeps throwing.
     */
    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!shouldInitialize()) {
            MeasurementContext c = (MeasurementContext) this.context;
            c.initializedComponentCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public abstract boolean shouldInitialize();
}
