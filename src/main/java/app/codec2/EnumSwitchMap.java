/*
 * Builds a table from GroupWireType ordinals to the case numbers 1 to 3, used by switch statements
 * over that enum. A constant with no entry maps to 0.
 */
package app.codec2;

public abstract class EnumSwitchMap {

    // ordinal lookup table used by switch statements over GroupWireType
    public static final int[] $SwitchMap$json$GroupWireType;
    static {
        int[] iArr = new int[GroupWireType.values().length];
        // Each entry sits in its own try block, so a constant missing at run time leaves its slot
        // at 0 and the other entries are still filled.
        try {
            iArr[GroupWireType.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GroupWireType.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GroupWireType.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$json$GroupWireType = iArr;
    }
}
