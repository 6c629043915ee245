/*
 * Abstract list base that routes size to computeSize and remove(index) to elementAt(index). Both
 * are final, so subclasses supply only those two hooks. remove returns the element at the index
 * without taking it out.
 */
package util.collect;

import java.util.AbstractList;
import java.util.List;

public abstract class ImmutableListBase<E> extends AbstractList<E> implements List<E>, markers.MutableListMarker {
    public ImmutableListBase() {
    }

    public ImmutableListBase(int i) {
    }

    public abstract int computeSize();
    public abstract E elementAt(int i);

    @Override
    public final int size() {
        return computeSize();
    }

    // removal is implemented by subclasses through elementAt
    @Override
    public final E remove(int index) {
        return elementAt(index);
    }
}
