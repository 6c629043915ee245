// Stand-ins for a library key-value buffer entry (renamed).
package buffers

enum class BufferDataType { BOOL, INT, LONG, DOUBLE, STRING, MAP }

class BufferEntry(val key: String, val type: BufferDataType) {
    var booleanValue = false
    var intValue = 0
    var longValue = 0L
    var doubleValue = 0.0
    var stringValue: String? = null
    var mapValue: Map<String, Any?> = emptyMap()
}
