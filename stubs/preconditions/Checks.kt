// Stand-in for Google API client's Preconditions (renamed into preconditions).
package preconditions

object Checks {
    @JvmStatic fun checkArgument(condition: Boolean) {}
}
