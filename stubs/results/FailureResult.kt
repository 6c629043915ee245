// Stand-in for a renamed Bolts task failure (results.FailureResult): the exception.
package results

class FailureResult(@JvmField val exception: Exception)
