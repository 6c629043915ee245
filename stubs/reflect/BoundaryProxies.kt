// Stand-in for androidx.webkit's BoundaryInterfaceReflectionUtil (renamed): wraps an invocation handler as an interface.
package reflect

import java.lang.reflect.InvocationHandler

object BoundaryProxies {
    @JvmStatic fun castTo(type: Class<*>, handler: InvocationHandler?): Any? = null
}
