// Stand-in for Adyen Checkout's JSON field readers (renamed into jsonread).
package jsonread

import org.json.JSONObject

object JsonFields {
    @JvmStatic fun getStringOrNull(json: JSONObject, key: String): String? = if (json.has(key)) json.optString(key) else null

    @JvmStatic fun getStringList(json: JSONObject, key: String): List<String>? =
        json.optJSONArray(key)?.let { a -> List(a.length()) { a.getString(it) } }
}
