/*
 * Immutable data class pairing a blocked flag with a fromAPI flag, compared by both.
 */
package app.model

data class BlockResult(
    val blocked: Boolean,
    val fromAPI: Boolean
)
