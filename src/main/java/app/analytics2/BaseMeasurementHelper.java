/*
 * Gives MeasurementDelegate subclasses checked access to services held in the shared
 * MeasurementContext. Each accessor casts the inherited context back to the MeasurementContext
 * passed to the constructor, reads one field, and checks it through a MeasurementContext helper
 * before returning or using it.
 */
package app.analytics2;

import measurement.MeasurementDelegate;

public abstract class BaseMeasurementHelper extends MeasurementDelegate {
    public BaseMeasurementHelper(MeasurementContext measurementContext) {
        super(measurementContext);
    }

    @Override
    public final void flush() {
        // Unlike the getters, flush checks the service helper with checkInitialized instead of
        // checkNotNull before delegating the flush to it.
        ServiceHelper serviceHelper = ((MeasurementContext) this.context).serviceHelper;
        MeasurementContext.checkInitialized(serviceHelper);
        serviceHelper.flush();
    }

    public final MeasurementService getScheduler() {
        MeasurementService measurementService = ((MeasurementContext) this.context).measurementService;
        MeasurementContext.checkNotNull(measurementService);
        return measurementService;
    }

    public final StorageHelper getStorage() {
        StorageHelper storage = ((MeasurementContext) this.context).storage;
        MeasurementContext.checkNotNull(storage);
        return storage;
    }

    public final RemoteConfigHandler getClient() {
        RemoteConfigHandler client = ((MeasurementContext) this.context).client;
        MeasurementContext.checkNotNull(client);
        return client;
    }
}
