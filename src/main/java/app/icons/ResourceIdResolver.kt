/*
 * ResourceIdResolver looks up Android resource ids by name and type under a lock. It caches every
 * answer, including 0 for names getIdentifier cannot find.
 */
package app.icons

import android.content.Context
import java.util.LinkedHashMap
import java.util.Locale

object ResourceIdResolver {
    @JvmField
    val idCache = LinkedHashMap<String, Int>()

    fun getResourceId(context: Context, name: String, resourceType: String): Int {
        if (name.isEmpty()) {
            return -1
        }
        val lowerCase = name.lowercase(Locale.ROOT)
        // Example: "Ic-Back" with type drawable becomes "ic_back" and is cached under
        // "drawable/ic_back".
        val normalizedName = lowerCase.replace("-", "_", false)
        val cacheKey = "$resourceType/$normalizedName"
        synchronized(this) {
            val id = idCache[cacheKey]
            if (id != null) {
                return id
            }
            val resources = context.getResources()
            val packageName = context.getPackageName()
            val fetchedId = resources.getIdentifier(normalizedName, resourceType, packageName)
            idCache[cacheKey] = fetchedId
            return fetchedId
        }
    }
}
