/*
 * Overflow behaviours, each carrying a fixed integer code that getIntValue returns.
 */
package layout.yoga;

public enum YogaOverflow {
    VISIBLE(0),
    HIDDEN(1),
    SCROLL(2);

    private final int mIntValue;

    private YogaOverflow(int i) {
        this.mIntValue = i;
    }

    public final int getIntValue() {
        return this.mIntValue;
    }
}
