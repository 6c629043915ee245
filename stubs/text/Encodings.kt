// Stand-ins for renamed library text helpers: the default charset and a formatter type.
package text

object Encodings {
    @JvmField val DEFAULT: java.nio.charset.Charset = Charsets.UTF_8
}

class MessageFormatter
