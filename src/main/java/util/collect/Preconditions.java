/*
 * Static helper that rejects an end index greater than a given size.
 */
package util.collect;

public class Preconditions {
    public Preconditions() {
    }

    public static final void checkToIndex(int toIndex, int size) {
        // toIndex equal to size passes, as an exclusive end allows; negative values are not
        // checked here.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public Preconditions(int i) {
    }
}
