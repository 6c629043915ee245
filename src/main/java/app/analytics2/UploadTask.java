/*
 * Runs a consent change on a MeasurementService. It records the settings, optionally schedules an
 * upload, dispatches an upload for the stored duration, then notifies with the new and previous
 * settings.
 */
package app.analytics2;

import com.google.android.gms.internal.measurement.j3_2;

public final class UploadTask implements Runnable {
    public final ConsentSettings event;
    public final MeasurementService owner;
    public final long timestamp;
    public final long duration;
    public final boolean flag;
    public final ConsentSettings previous;

    public UploadTask(MeasurementService owner, ConsentSettings event, long timestamp, long duration, boolean flag, ConsentSettings previous) {
        this.owner = owner;
        this.event = event;
        this.timestamp = timestamp;
        this.duration = duration;
        this.flag = flag;
        this.previous = previous;
    }

    @Override
    public final void run() {
        this.owner.recordConsent(this.event);
        j3_2.a();
        // Scheduling runs only while UPLOAD_CONSENT_FLAG is off; compared with DispatchTask,
        // dispatch here passes the duration and true instead of the timestamp and false.
        if (!((MeasurementContext) this.owner.context).flags.isEnabled(null, MeasurementFlags.UPLOAD_CONSENT_FLAG)) {
            this.owner.scheduleUpload(this.timestamp, false);
        }
        MeasurementService.dispatchUpload(this.owner, this.event, this.duration, true, this.flag);
        MeasurementService.notifyUpload(this.owner, this.event, this.previous);
    }
}
