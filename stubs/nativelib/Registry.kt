// Stand-ins for a renamed native-library load listener registry (nativelib): no listener is registered.
package nativelib

import java.util.concurrent.atomic.AtomicReference

interface Listener

object Registry {
    @JvmField val entries = AtomicReference<Array<Listener?>?>(null)
}
