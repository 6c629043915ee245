// Stand-ins for Adyen drop-in's view-model lookup types (renamed into lookup).
package lookup

class LookupKey

interface ViewTagHolder {
    fun lookupPeer(key: LookupKey): Any?
}

class DropInViewModel {
    @JvmField val registry = Registry()

    class Registry {
        fun find(key: LookupKey): Any? = null
        fun resolve(key: LookupKey, peer: Any): Any? = peer
    }
}
