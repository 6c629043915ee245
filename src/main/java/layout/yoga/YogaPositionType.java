/*
 * Position types numbered 0 to 2, each with the integer code that getIntValue returns.
 */
package layout.yoga;

public enum YogaPositionType {
    STATIC(0),
    RELATIVE(1),
    ABSOLUTE(2);

    private final int mIntValue;

    private YogaPositionType(int i) {
        this.mIntValue = i;
    }

    public final int getIntValue() {
        return this.mIntValue;
    }
}
