// Stand-in for Adyen Checkout's model serialization helpers (renamed into serialization).
package serialization

import model.ModelSerializer
import org.json.JSONObject

object JsonSerializers {
    @JvmStatic fun <T> serialize(value: T?, serializer: ModelSerializer<T>): JSONObject? = null
    @JvmStatic fun <T> deserialize(json: JSONObject?, serializer: ModelSerializer<T>): T? = null
}
