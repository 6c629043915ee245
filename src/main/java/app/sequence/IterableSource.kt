package app.sequence

import elements.ElementGroup
import iteration.ElementIterator

/** Iterable over one of several kinds of source; [kind] tells how [source] is iterated. */
class IterableSource(@JvmField val kind: Int, @JvmField val source: Any?) : Iterable<Any?> {

    /**
     * Kinds above 2 call the stored function on every iterator() call, so each iteration gets a
     * fresh iterator.
     */
    override fun iterator(): Iterator<Any?> = when (kind) {
        0 -> (source as IterableSequence).iterator()
        1 -> ElementIterator(source as ElementGroup)
        2 -> (source as Array<Any?>).iterator()
        else -> WrappingIterator((source as () -> Iterator<Any?>)())
    }
}
