// Stand-in for a string-concatenation helper (renamed library intrinsic).
package format

object MessageFormatter {
    @JvmStatic fun concatTwo(a: String?, b: String?) = "$a$b"
    @JvmStatic fun concatThree(a: String?, b: String?, c: String?) = "$a$b$c"
}
