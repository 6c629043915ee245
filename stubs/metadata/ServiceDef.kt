// Stand-ins for Kotlin metadata's protobuf Type and TypeTable messages (renamed into metadata).
package metadata

class ServiceDef {
    fun isInitialized() = true

    class Builder {
        @JvmField var bitField = 0
        @JvmField var nullable = false

        fun buildPartial() = ServiceDef()
    }

    companion object {
        @JvmStatic fun newBuilder(prototype: ServiceDef) = Builder()
    }
}

class TypeTableDef(@JvmField val bitField: Int, @JvmField val firstNullable: Int, @JvmField val types: List<ServiceDef>)
