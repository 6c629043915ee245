/*
 * Holds a lookup from each ConsentStatus ordinal to a case number in its own order: POLICY 1,
 * GRANTED 2, DENIED 3, UNINITIALIZED 4, and 0 for any other constant. For the same constants these
 * numbers differ from ConsentStateMapper's.
 */
package app.analytics2;

// Maps ConsentStatus constants to switch case indices.
public abstract class PolicyStateMapper {
    public static final int[] $SwitchMap$measurement$ConsentStatus = new int[ConsentStatus.values().length];

    static {
        // Each store has its own try, so one missing constant leaves only its slot at 0.
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.POLICY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.GRANTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.DENIED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$ConsentStatus[ConsentStatus.UNINITIALIZED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
