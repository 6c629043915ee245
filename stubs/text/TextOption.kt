// Stand-in for a library text option enum (renamed).
package text

enum class TextOption { NONE }
