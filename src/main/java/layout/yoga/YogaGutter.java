/*
 * Gutter choices, each carrying a fixed integer code that getIntValue returns.
 */
package layout.yoga;

public enum YogaGutter {
    COLUMN(0),
    ROW(1),
    ALL(2);

    private final int mIntValue;

    private YogaGutter(int i) {
        this.mIntValue = i;
    }

    public final int getIntValue() {
        return this.mIntValue;
    }
}
