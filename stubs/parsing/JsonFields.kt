// Stand-in for Adyen Checkout's JSON field reader (renamed into parsing).
package parsing

import org.json.JSONObject

object JsonFields {
    @JvmStatic fun optString(json: JSONObject, key: String): String? = null
}
