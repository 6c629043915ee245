// Stand-ins for Adyen Checkout's model base types and their JSON serializer (renamed into model).
package model

import org.json.JSONObject

interface ModelObject

interface JsonModel : ModelObject

interface ModelSerializer<T> {
    fun toJson(modelObject: T): JSONObject = JSONObject()
    fun fromJson(json: JSONObject): T = throw UnsupportedOperationException()
    fun serialize(value: T): JSONObject = toJson(value)
    fun deserialize(json: JSONObject): T = fromJson(json)
}
