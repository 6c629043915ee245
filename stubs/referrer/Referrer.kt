// Stand-ins for the React Native install-referrer client (renamed into referrer): reflective classes and the listener proxy.
package referrer

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class InstallReferrerClient {
    @JvmField var builtClient: Any? = null
    @JvmField var listener: Any? = null

    companion object {
        @JvmField val clientBuilderClass: Class<*> = Any::class.java
        @JvmField val listenerClass: Class<*> = Runnable::class.java
    }
}

class InstallReferrerHolder(val kind: Int, val client: InstallReferrerClient) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? = null
}
