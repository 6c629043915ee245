// Stand-in for a renamed library interface (monitoring.PradeoCollector): a module version lookup.
package monitoring

import android.content.Context

interface PradeoCollector {
    fun findVersion(context: Context, key: String): Int
}
