// Stand-in for Google API client's Types helper (renamed into apiclient.types).
package apiclient.types

object TypeUtils {
    @JvmStatic fun iterableOf(value: Any): Iterable<Any?> = emptyList()
}
