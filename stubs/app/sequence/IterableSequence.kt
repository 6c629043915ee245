// Stand-in for a library sequence type (renamed).
package app.sequence

interface IterableSequence {
    operator fun iterator(): Iterator<Any?>
}
