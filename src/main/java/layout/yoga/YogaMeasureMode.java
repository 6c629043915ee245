/*
 * Measure modes with integer codes 0 to 2. fromInt maps a code back to its constant and throws
 * IllegalArgumentException for any other code.
 */
package layout.yoga;

import com.evnerio.android.sdk.SdkHelpers;

public enum YogaMeasureMode {
    UNDEFINED(0),
    EXACTLY(1),
    AT_MOST(2);

    private final int mIntValue;

    private YogaMeasureMode(int i) {
        this.mIntValue = i;
    }

    public static YogaMeasureMode fromInt(int i) {
        if (i == 0) {
            return UNDEFINED;
        }
        if (i == 1) {
            return EXACTLY;
        }
        if (i == 2) {
            return AT_MOST;
        }
        // For example, fromInt(3) fails, and its message joins the prefix with 3.
        throw new IllegalArgumentException(SdkHelpers.appendInt(i, "Unknown enum value: "));
    }
}
