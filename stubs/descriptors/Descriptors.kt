// Stand-ins for Kotlin reflect's descriptor filters and member scope (renamed into descriptors).
package descriptors

class KindFilter {
    companion object {
        @JvmField val VISITOR = KindFilter()
    }
}

class NameFilter {
    companion object {
        @JvmField val ANY = NameFilter()
    }
}

interface MapCollector {
    fun collect(kindFilter: KindFilter, nameFilter: NameFilter): Collection<*>
}
