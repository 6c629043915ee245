// Stand-in for a library state check (renamed).
package checks

object StateChecks {
    @JvmStatic fun isValid(value: Any?): Boolean = value != null
}
