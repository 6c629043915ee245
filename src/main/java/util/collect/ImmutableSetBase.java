/*
 * Abstract set base whose final size delegates to computeSize, so subclasses report their size
 * only through that hook. The int constructor ignores its argument.
 */
package util.collect;

import java.util.AbstractSet;
import java.util.Set;

public abstract class ImmutableSetBase<E> extends AbstractSet<E> implements Set<E>, markers.MutableSetMarker {
    public ImmutableSetBase() {
    }

    public ImmutableSetBase(int i) {
    }

    @Override
    public final int size() {
        return this.computeSize();
    }

    public abstract int computeSize();
}
