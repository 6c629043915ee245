/*
 * Immutable snapshot holding started and completed flags plus current and total counters.
 */
package app.model

data class ImportProgress(
    val started: Boolean,
    val completed: Boolean,
    val current: Int,
    val total: Int
)
