// Stand-in for a library scope owner (renamed).
package scope

import android.content.Context

interface ScopeOwner {
    val context: Context
}
