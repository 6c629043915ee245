// Stand-in for a library scope factory (renamed).
package scopes

import android.content.Context
import scope.ScopeOwner

object Scopes {
    @JvmStatic fun create(owner: ScopeOwner, context: Context): Any? = null
}
