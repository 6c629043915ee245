// Stand-ins for renamed Kotlin string intrinsics in app.text: substring helpers and concatenation.
package app.text

object TextOps {
    @JvmStatic fun beforeChar(text: String, delimiter: Char) = text.substringBefore(delimiter)
    @JvmStatic fun afterLastChar(delimiter: Char, text: String, missing: String) = text.substringAfterLast(delimiter, missing)
    @JvmStatic fun removeSuffix(text: String, suffix: String) = text.removeSuffix(suffix)
}

object MessageFormatter {
    @JvmStatic fun concat(a: String?, b: String?, c: String?) = "$a$b$c"
}
