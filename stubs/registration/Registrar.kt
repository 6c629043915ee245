// Stand-in for a renamed library registrar (registration.Registrar): the smallest body.
package registration

import callbacks.ResultCallback

object Registrar {
    @JvmStatic
    fun register(callback: ResultCallback, module: Any) {}
}
