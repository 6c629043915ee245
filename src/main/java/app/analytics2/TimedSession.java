/*
 * Records a name with the elapsed-realtime reading taken at construction; that clock keeps
 * counting through device sleep.
 */
package app.analytics2;

import android.os.SystemClock;

public final class TimedSession {
    public final long startTime;
    public final String name;

    public TimedSession(MeasurementCore measurement, String name) {
        this.name = name;
        measurement.getClock().getClass();
        this.startTime = SystemClock.elapsedRealtime();
    }
}
