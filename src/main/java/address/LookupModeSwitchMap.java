/*
 * Maps AddressMode ordinals to case numbers: FULL_ADDRESS 1, LOOKUP 2, POSTAL_CODE 3. NONE and any
 * other constant keep 0, unlike AddressModeSwitchMap where NONE is 4.
 */
package address;

import app.localized.AddressMode;

/** Ordinal-to-case table used by switches over {@link AddressMode}. */
public abstract class LookupModeSwitchMap {
    public static final int[] $SwitchMap$app$localized$AddressMode;

    static {
        int[] iArr = new int[AddressMode.values().length];
        $SwitchMap$app$localized$AddressMode = iArr;
        iArr[AddressMode.FULL_ADDRESS.ordinal()] = 1;
        iArr[AddressMode.LOOKUP.ordinal()] = 2;
        iArr[AddressMode.POSTAL_CODE.ordinal()] = 3;
    }
}
