/*
 * Function object returning a sequence's iterator; the companion holds one shared instance.
 */
package app.sequence

class IteratorFunctionReference : (IterableSequence) -> Iterator<Any?> {

    override fun invoke(p0: IterableSequence): Iterator<Any?> = p0.iterator()

    companion object {
        @JvmField
        val iteratorRef = IteratorFunctionReference()
    }
}
