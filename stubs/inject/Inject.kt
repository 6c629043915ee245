// Stand-ins for Firebase components' lazy and set providers (renamed into inject).
package inject

import deferred.ProviderSlot
import supply.FutureResult

class ProvidedValue {
    @JvmField var value: Any? = UNSET
    @JvmField var slot: ProviderSlot? = null

    companion object {
        @JvmField val UNSET = Any()
    }
}

class ResultList {
    @JvmField var results: MutableList<Any?>? = null
    @JvmField val pending = ArrayList<FutureResult>()
}
