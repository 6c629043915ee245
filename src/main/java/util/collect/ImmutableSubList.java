/*
 * Keeps the backing list, a start offset and a fixed size, and checks the range against the
 * backing size once, at construction. get bounds-checks each index against the view's own size,
 * then reads the backing list at offset plus index.
 */
package util.collect;

import checks.RangeChecks;
import text.MessageFormatter;

import java.util.RandomAccess;

/**
 * View of the range [fromIndex, toIndex) of another list
 */
public final class ImmutableSubList extends ImmutableListCore implements RandomAccess {
    public ImmutableSubList(ImmutableListCore list, int fromIndex, int toIndex) {
        super(0);
        backing = list;
        offset = fromIndex;
        RangeChecks.checkRangeIndexes(fromIndex, toIndex, list.computeSize());
        // Example: fromIndex 2 and toIndex 5 give size 3, covering backing indexes 2, 3 and 4.
        size = toIndex - fromIndex;
    }

    public final ImmutableListCore backing;
    public final int offset;
    public final int size;

    @Override
    public final int computeSize() {
        return size;
    }

    @Override
    public final Object get(int index) {
        int _size = computeSize();

        // Checked against this view's size, so index 3 on that three-element view throws even when
        // the backing list is longer.
        if (index < 0 || index >= _size) {
            throw new IndexOutOfBoundsException(MessageFormatter.format(index, _size, "index: ", ", size: "));
        }

        return backing.get(offset + index);
    }
}
