// Stand-in for Adyen Checkout's JSON array helper (renamed into arrays).
package arrays

import org.json.JSONArray

object JsonArrays {
    @JvmStatic fun toJsonArray(values: List<String>?): JSONArray? = null
}
