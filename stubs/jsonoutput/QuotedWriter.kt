// Stand-in for a JSON string writer (renamed).
package jsonoutput

object QuotedWriter {
    @JvmStatic fun appendQuoted(value: String, builder: StringBuilder) {
        builder.append('"').append(value).append('"')
    }
}
