/*
 * Turns a wrapped ListIterator around by swapping each call: next calls previous, hasNext calls
 * hasPrevious, and the other way round. Index methods mirror the wrapped iterator's opposite index
 * against MapCollector.lastIndex of the source. The constructor used fixes kind and the list
 * wrapped, and add, remove and set reach that list only for kind 0.
 */
package util.collect;

import java.util.List;
import java.util.ListIterator;

/**
 * List iterator that walks a list backwards.
 * Kind 0 wraps a modifiable list; kind 1 is read-only.
 */
public final class ReversedListIterator<E> implements ListIterator<E>, markers.MutableMarker {
    /**
     * Kept so the index methods can cast it back to the holder type that matches kind.
     */
    public final Object source;
    public final ListIterator<E> iterator;
    public final int kind;

    public final void add(Object o) {
        int i = this.kind;
        ListIterator it;
        switch (i) {
            case 0:
        it = this.iterator;
        it.add(o);
        // Example: with [a,b,c] and the wrapped cursor between b and c, add x gives [a,b,x,c] and
        // a cursor between x and c. Stepping back puts it between b and x, so this iterator's next
        // still returns b and its previous returns x.
        it.previous();
        return;
        default:
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");}
    }

    public final boolean hasNext() {
        int i = this.kind;
        switch (i) {
            case 0:
        return iterator.hasPrevious();
        default:
        return iterator.hasPrevious();
        }
    }

    public final boolean hasPrevious() {
        int i = this.kind;
        switch (i) {
            case 0:
        return iterator.hasNext();
        default:
        return iterator.hasNext();
        }
    }

    public final E next() {
        int i = this.kind;
        switch (i) {
            case 0:
        return iterator.previous();
        default:
        return iterator.previous();
        }
    }

    public final int nextIndex() {
        int i = this.kind;
        switch (i) {
            case 0:
        // The next index in reversed order is lastIndex of the source minus the wrapped iterator's
        // previousIndex, one mirror of the other.
        return MapCollector.lastIndex((ImmutableListHolder) source) - iterator.previousIndex();
        default:
        return MapCollector.lastIndex((views.ListHolder) source) - iterator.previousIndex();
        }
    }

    public final E previous() {
        int i = this.kind;
        switch (i) {
            case 0:
        return iterator.next();
        default:
        return iterator.next();
        }
    }

    public final int previousIndex() {
        int i = this.kind;
        switch (i) {
            case 0:
        // Same mirror in the other direction, using the wrapped nextIndex.
        return MapCollector.lastIndex((ImmutableListHolder) source) - iterator.nextIndex();
        default:
        return MapCollector.lastIndex((views.ListHolder) source) - iterator.nextIndex();
        }
    }

    public final void remove() {
        int i = this.kind;
        switch (i) {
            case 0:
        // Passed straight through: the element the wrapped iterator last returned is the one this
        // iterator's last next or previous returned.
        iterator.remove();
        return;
        default:
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");}
    }

    public final void set(E e) {
        int i = this.kind;
        switch (i) {
            case 0:
        iterator.set(e);
        return;
        default:
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public ReversedListIterator(views.ListHolder holder, int index) {
        super();
        kind = 1;
        source = holder;
        // Read-only variant over holder.items; reverseIndex turns the requested starting index
        // into a wrapped position before the iterator is created.
        iterator = ((List<E>)holder.items).listIterator(ImmutableListBuilder.reverseIndex(index, holder));
    }

    public ReversedListIterator(ImmutableListHolder holder, int index) {
        super();
        kind = 0;
        source = holder;
        // Modifiable variant over holder.delegate, so add, remove and set change that list.
        iterator = ((List<E>)holder.delegate).listIterator(ImmutableListBuilder.reverseIndex(index, holder));
    }

}
