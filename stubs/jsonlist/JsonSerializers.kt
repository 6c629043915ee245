// Stand-in for Adyen Checkout's model list serialization (renamed into jsonlist).
package jsonlist

import model.ModelSerializer
import org.json.JSONArray

object JsonSerializers {
    @JvmStatic fun <T> serializeList(values: List<T>?, serializer: ModelSerializer<T>): JSONArray? = null
    @JvmStatic fun <T> deserializeList(array: JSONArray?, serializer: ModelSerializer<T>): List<T>? = null
}
