/*
 * Turns a resource name or numeric string into a drawable resource id and a "res" Uri. Name
 * lookups are memoized in a shared map under the object's lock.
 */
package app.image

import android.content.Context
import android.net.Uri
import java.util.HashMap

object ResourceUriResolver {

    /**
     * Maps formatted names to ids, including 0 for names that were not found.
     */
    val cache: HashMap<String, Int> = HashMap()

    fun getResourceId(context: Context, resourceId: String?): Int {
        // Returns 0 for null or empty input, which getResourceUri turns into Uri.EMPTY.
        if (resourceId == null || resourceId.isEmpty()) return 0
        // Lowercases and replaces hyphens, e.g. "My-Icon" becomes "my_icon".
        val formatted = resourceId.lowercase()
            .replace(
                "-",
                "_",
                false
            )
        try {
            // A numeric string is returned directly, e.g. "123" gives 123, and is never cached.
            return Integer.parseInt(formatted)
        } catch (e: NumberFormatException) {
        }
        return synchronized(this) {
            // getIdentifier returns 0 for an unknown name; that 0 is cached too, so a miss is not
            // looked up again.
            cache[formatted] ?: context.resources.getIdentifier(
                formatted,
                "drawable",
                context.packageName
            ).also { cache[formatted] = it }
        }

    }

    fun getResourceUri(context: Context, resourceId: String?): Uri {
        val r = getResourceId(context, resourceId)
        // Only a positive id builds a Uri, with the id as its path; 0 or a negative parsed number
        // gives Uri.EMPTY.
        return if (r > 0) {
            Uri.Builder().scheme("res")
                .path(r.toString())
                .build()
        } else Uri.EMPTY
    }

}
