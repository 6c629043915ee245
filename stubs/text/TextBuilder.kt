// Stand-in for a string-concatenation helper (renamed library intrinsic).
package text

object TextBuilder {
    @JvmStatic fun concatFour(a: String?, b: String?, c: String?, d: String?) = "$a$b$c$d"

    @JvmStatic fun concatThree(a: String?, b: String?, c: String?) = "$a$b$c"
}
