/*
 * Display modes, each carrying a fixed integer code that getIntValue returns.
 */
package layout.yoga;

public enum YogaDisplay {
    FLEX(0),
    NONE(1),
    CONTENTS(2);

    private final int mIntValue;

    private YogaDisplay(int i) {
        this.mIntValue = i;
    }

    public final int getIntValue() {
        return this.mIntValue;
    }
}
