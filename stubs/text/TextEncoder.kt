// Stand-in for a renamed library text encoder (text.TextEncoder): the smallest body.
package text

object TextEncoder {
    @JvmStatic
    fun encode(value: String): String = value
}
