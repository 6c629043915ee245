package com.melnerio.data;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.function.ToIntFunction;

/**
 * Mode 1 reads the nanosecond field of an Instant, mode 2 of an OffsetDateTime, and any other mode
 * of a ZonedDateTime. Mode 0 unboxes an Integer.
 */
public final class NanoExtractor implements ToIntFunction {
    public final int mode;

    @Override
    public final int applyAsInt(final Object o) {
        switch(this.mode) {
            case 0: {
                return (int) o;
            }
            case 1: {
                return ((Instant) o).getNano();
            }
            case 2: {
                return ((OffsetDateTime) o).getNano();
            }
            default: {
                return ((ZonedDateTime) o).getNano();
            }
        }
    }

    public NanoExtractor(final int n) {
        super();
        this.mode = n;
    }
}
