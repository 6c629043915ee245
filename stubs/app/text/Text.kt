// Stand-ins for renamed Kotlin string intrinsics in app.text: substring helpers and concatenation.
package app.text

object TextOps {
    @JvmStatic fun beforeChar(text: String, delimiter: Char) = text
    @JvmStatic fun afterLastChar(delimiter: Char, text: String, missing: String) = text
    @JvmStatic fun removeSuffix(text: String, suffix: String) = text
}

object MessageFormatter {
    @JvmStatic fun concat(a: String?, b: String?, c: String?) = ""
}
