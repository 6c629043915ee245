/*
 * Holds a lookup from each ConsentStatus ordinal to a fixed case number: UNINITIALIZED 1, POLICY
 * 2, DENIED 3, GRANTED 4, and 0 for any other constant.
 */
package app.analytics2;

// Maps ConsentStatus constants to switch case indices.
public abstract class ConsentStateMapper {
    public static final int[] $SwitchMap$measurement$ConsentStatus = new int[ConsentStatus.values().length];

    static {
        // Each store sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError, leaves only its slot at 0 and lets the rest be filled.
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.UNINITIALIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.POLICY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.DENIED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.GRANTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
