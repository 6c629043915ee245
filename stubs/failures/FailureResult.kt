// Stand-in for a renamed Bolts task failure (failures.FailureResult): the exception.
package failures

class FailureResult(@JvmField val exception: Exception)
