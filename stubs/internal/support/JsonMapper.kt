// Stand-in for a decompiled Jackson ObjectMapper (renamed): the real jackson-databind mapper with the two
// read calls the SDK makes.
package internal.support

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

open class JsonMapper : ObjectMapper() {
    init {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    fun <T> parse(type: Class<T>, json: String?): T = readValue(json, type)

    fun <T> fromJson(type: Class<T>, json: String?): T = readValue(json, type)

    fun toJson(value: Any?): String = writeValueAsString(value)
}
