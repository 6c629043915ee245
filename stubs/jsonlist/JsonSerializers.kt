// Stand-in for Adyen Checkout's model list serialization (renamed into jsonlist).
package jsonlist

import model.ModelSerializer
import org.json.JSONArray

object JsonSerializers {
    @JvmStatic fun <T> serializeList(values: List<T>?, serializer: ModelSerializer<T>): JSONArray? =
        values?.let { list -> JSONArray(list.map { serializer.serialize(it) }) }

    @JvmStatic fun <T> deserializeList(array: JSONArray?, serializer: ModelSerializer<T>): List<T>? =
        array?.let { a -> List(a.length()) { serializer.deserialize(a.getJSONObject(it)) } }
}
