// Stand-in for DefaultReactHost's static holder of the one React host.
package reacthost

import host.ReactHostApi

object ReactHostHolder {
    @JvmStatic var reactHost: ReactHostApi? = null
}
