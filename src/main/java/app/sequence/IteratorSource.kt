package app.sequence

import android.view.ViewGroup
import iteration.ElementIterator
import text.CharSequenceIterator
import traversal.SequenceIterator

/** Sequence over one of several kinds of source; [kind] tells how [source] is iterated. */
class IteratorSource(@JvmField val kind: Int, @JvmField val source: Any?) : IterableSequence {

    /**
     * Kind 0 returns the stored iterator itself, so it can be consumed only once; kinds above 4
     * iterate through SequenceIterator over this.
     */
    override fun iterator(): Iterator<Any?> = when (kind) {
        0 -> source as Iterator<Any?>
        1 -> CharSequenceIterator(source as CharSequence)
        2 -> ElementIterator(0, source as ViewGroup)
        3 -> (source as Array<Any?>).iterator()
        4 -> (source as Iterable<Any?>).iterator()
        else -> SequenceIterator(this)
    }
}
