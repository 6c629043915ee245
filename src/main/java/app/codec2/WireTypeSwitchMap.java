/*
 * Builds a table from WireType ordinals to the case numbers 1 to 3 for switch statements over that
 * enum. Any constant not listed maps to 0.
 */
package app.codec2;

import format.WireType;

public abstract class WireTypeSwitchMap {

    // ordinal lookup table used by switch statements over WireType
    public static final int[] $SwitchMap$format$WireType;
    static {
        int[] iArr = new int[WireType.values().length];
        // Each assignment has its own try block, so a constant that is missing at run time leaves
        // 0 and does not stop the others.
        try {
            iArr[WireType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[WireType.POLYMORPHIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[WireType.ALL_JSON_OBJECTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$format$WireType = iArr;
    }
}
