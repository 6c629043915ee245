/*
 * Runs one of two actions on a request, chosen by kind. Kind 0 requires the event manager's thread
 * and write checks to pass, opens a connection, and submits a TaskRunnable carrying the connection
 * and request. Any other kind dispatches the request through the utils helper, after requireValid,
 * with a debug flag.
 */
package app.analytics2;

import runner.TaskRunnable;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceTask implements Runnable {
    public final int kind;
    public final com.google.android.gms.internal.measurement.U_2 request;
    public final AppMeasurementDynamiteService service;

    public ServiceTask(AppMeasurementDynamiteService service, com.google.android.gms.internal.measurement.U_2 request, int kind) {
        this.kind = kind;
        this.request = request;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EventManager eventManager = this.service.d.getEventManager();
                com.google.android.gms.internal.measurement.U_2 req = this.request;
                eventManager.checkNotMainThread();
                eventManager.checkWritable();
                // connect(false) runs only after both checks. Its result and the request go into a
                // TaskRunnable of type 20, which is handed to submit.
                ServiceClient serviceConnection = eventManager.connect(false);
                eventManager.submit(new TaskRunnable(eventManager, serviceConnection, req, 20));
                return;
            default:
                AppMeasurementDynamiteService appMeasurementDynamiteService = this.service;
                UtilsHelper utilsHelper = appMeasurementDynamiteService.d.utils;
                MeasurementContext.requireValid(utilsHelper);
                // debugEnabled is a nullable Boolean; null counts as false, so only an explicit
                // true turns the debug flag on.
                utilsHelper.dispatch(this.request, appMeasurementDynamiteService.d.debugEnabled != null && this.service.d.debugEnabled.booleanValue());
                return;
        }
    }
}
