/*
 * Pairs a source with a transformer; MappingIterator does the iterating.
 */
package app.sequence

class MappedSequence(
    @JvmField val source: IterableSequence,
    @JvmField val transformer: (Any?) -> Any?
) : IterableSequence {

    override fun iterator(): Iterator<Any?> = MappingIterator(this)
}
