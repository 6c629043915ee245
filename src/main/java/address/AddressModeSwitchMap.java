/*
 * Maps each AddressMode ordinal to a small case number for switch statements: FULL_ADDRESS 1,
 * LOOKUP 2, POSTAL_CODE 3, NONE 4; any other constant keeps 0.
 */
package address;

import app.localized.AddressMode;

/** Ordinal-to-case table used by switches over {@link AddressMode}. */
public abstract class AddressModeSwitchMap {
    public static final int[] $SwitchMap$app$localized$AddressMode;

    static {
        // Sized by values().length so every constant's ordinal is a valid index, including those
        // left at 0.
        int[] iArr = new int[AddressMode.values().length];
        $SwitchMap$app$localized$AddressMode = iArr;
        iArr[AddressMode.FULL_ADDRESS.ordinal()] = 1;
        iArr[AddressMode.LOOKUP.ordinal()] = 2;
        iArr[AddressMode.POSTAL_CODE.ordinal()] = 3;
        iArr[AddressMode.NONE.ordinal()] = 4;
    }
}
