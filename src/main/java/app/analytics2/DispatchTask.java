/*
 * Defers one of two callbacks behind a Runnable, picked by a kind that each constructor fixes.
 * Kind 0 carries consent settings to a MeasurementService, and kind 1 carries a screen-event
 * transition to a StorageHelper. When run, the owner is cast back to the type its constructor
 * accepted.
 */
package app.analytics2;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final long timestamp;
    public final boolean flag;
    public final DispatchOwner owner;

    public DispatchTask(MeasurementService owner, ConsentSettings event, long timestamp, boolean flag, ConsentSettings previous) {
        this.kind = 0;
        this.first = event;
        this.timestamp = timestamp;
        this.flag = flag;
        this.second = previous;
        this.owner = owner;
    }

    public DispatchTask(StorageHelper owner, ScreenEvent old, ScreenEvent current, long timestamp, boolean flag) {
        this.kind = 1;
        this.first = old;
        this.second = current;
        this.timestamp = timestamp;
        this.flag = flag;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Records first, then dispatches, then notifies with new and previous settings;
            // UploadTask keeps this order but passes its duration and true.
            case 0: {
                MeasurementService service = (MeasurementService) this.owner;
                ConsentSettings event = (ConsentSettings) this.first;
                service.recordConsent(event);
                MeasurementService.dispatchUpload((MeasurementService) this.owner, (ConsentSettings) this.first, this.timestamp, false, this.flag);
                MeasurementService.notifyUpload(service, event, (ConsentSettings) this.second);
                return;
            }
            // Any kind other than 0 takes the screen-event path; only 1 is ever set.
            default: {
                StorageHelper storageService = (StorageHelper) this.owner;
                ScreenEvent old = (ScreenEvent) this.first;
                ScreenEvent current = (ScreenEvent) this.second;
                storageService.dispatchScreenEvent(old, current, this.timestamp, this.flag, null);
            }
        }
    }
}
