// Stand-in for Adyen Checkout's JSON field readers (renamed into jsonread).
package jsonread

import org.json.JSONObject

object JsonFields {
    @JvmStatic fun getStringOrNull(json: JSONObject, key: String): String? = null
    @JvmStatic fun getStringList(json: JSONObject, key: String): List<String>? = null
}
