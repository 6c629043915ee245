/*
 * Layout direction values, each carrying a fixed integer code that getIntValue returns.
 */
package layout.yoga;

public enum YogaDirection {
    INHERIT(0),
    LTR(1),
    RTL(2);

    private final int mIntValue;

    private YogaDirection(int i) {
        this.mIntValue = i;
    }

    public final int getIntValue() {
        return this.mIntValue;
    }
}
