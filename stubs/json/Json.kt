// Stand-ins for Adyen Checkout's JSON helpers (renamed into json): pretty printing and list deserialization.
package json

import model.ModelSerializer
import org.json.JSONArray
import org.json.JSONObject

object JsonFields {
    @JvmStatic fun toPrettyString(json: JSONObject): String = ""
}

object JsonSerializers {
    @JvmStatic fun <T> deserializeList(array: JSONArray, serializer: ModelSerializer<T>): List<T>? = null
}
