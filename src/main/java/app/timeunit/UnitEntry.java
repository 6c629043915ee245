/*
 * Pairs, in final fields, the Function and ARecordMapper that TimeUnitRegistry stores for each
 * time unit.
 */
package app.timeunit;

import mapping.ARecordMapper;

import java.util.function.Function;

public final class UnitEntry {
    public final Function converter;
    public final ARecordMapper unit;

    public UnitEntry(Function converter, ARecordMapper unit) {
        this.converter = converter;
        this.unit = unit;
    }
}
