/*
 * Builds a table from GroupWireType ordinals to the case numbers 1 to 4, like EnumSwitchMap but
 * with OBJ added. Constants without an entry map to 0.
 */
package app.codec2;

public abstract class GroupEnumSwitchMap {

    // ordinal lookup table used by switch statements over GroupWireType
    public static final int[] $SwitchMap$json$GroupWireType;
    static {
        int[] iArr = new int[GroupWireType.values().length];
        try {
            iArr[GroupWireType.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GroupWireType.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GroupWireType.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // OBJ gets case 4. A switch built on this table can tell OBJ apart, while one built on
        // EnumSwitchMap sends it to the default branch.
        try {
            iArr[GroupWireType.OBJ.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}

        $SwitchMap$json$GroupWireType = iArr;
    }
}
