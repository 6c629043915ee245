/*
 * Builds a static, insertion-ordered map from ChronoUnit names to UnitEntry pairs covering NANOS
 * through DAYS, and renders its keys as a quoted list. An instance only wraps one chosen entry.
 */
package app.timeunit;

import functions.IndexedMapper;
import mapping.ARecordMapper;
import text.TextBuilder;

import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

public final class TimeUnitRegistry {
    public static final LinkedHashMap<String, UnitEntry> UNITS;
    public final UnitEntry entry;

    static {
        // LinkedHashMap keeps put order, so iteration and unitNames run from the smallest unit to
        // the largest. Each IndexedMapper index rises by one, from 22 for NANOS to 29 for DAYS,
        // alongside an ARecordMapper built with 2 and that unit.
        LinkedHashMap<String, UnitEntry> units = new LinkedHashMap<>();
        units.put(
            ChronoUnit.NANOS.name(),
            new UnitEntry(
                new IndexedMapper(22),
                new ARecordMapper(2, ChronoUnit.NANOS)
            )
        );
        units.put(
            ChronoUnit.MICROS.name(),
            new UnitEntry(
                new IndexedMapper(23),
                new ARecordMapper(2, ChronoUnit.MICROS)
            )
        );
        units.put(
            ChronoUnit.MILLIS.name(),
            new UnitEntry(
                new IndexedMapper(24),
                new ARecordMapper(2, ChronoUnit.MILLIS)
            )
        );
        units.put(
            ChronoUnit.SECONDS.name(),
            new UnitEntry(
                new IndexedMapper(25),
                new ARecordMapper(2, ChronoUnit.SECONDS)
            )
        );
        units.put(
            ChronoUnit.MINUTES.name(),
            new UnitEntry(
                new IndexedMapper(26),
                new ARecordMapper(2, ChronoUnit.MINUTES)
            )
        );
        units.put(
            ChronoUnit.HOURS.name(),
            new UnitEntry(
                new IndexedMapper(27),
                new ARecordMapper(2, ChronoUnit.HOURS)
            )
        );
        units.put(
            ChronoUnit.HALF_DAYS.name(),
            new UnitEntry(
                new IndexedMapper(28),
                new ARecordMapper(2, ChronoUnit.HALF_DAYS)
            )
        );
        units.put(
            ChronoUnit.DAYS.name(),
            new UnitEntry(
                new IndexedMapper(29),
                new ARecordMapper(2, ChronoUnit.DAYS)
            )
        );
        UNITS = units;
    }

    public TimeUnitRegistry(UnitEntry entry) {
        this.entry = entry;
    }

    public static String unitNames() {
        StringBuilder builder = new StringBuilder("\"");
        // Joining the keys with quote-comma-space-quote separators gives NANOS", "MICROS up to
        // HALF_DAYS", "DAYS. The builder already starts with a quote, and a closing quote is
        // handed to TextBuilder.concat.
        return TextBuilder.concat(UNITS.keySet().stream().collect(Collectors.joining("\", \"")), "\"", builder);
    }
}
