// Stand-ins for renamed library suppliers: a value supplier and a provided future result.
package supply

interface ValueSupplier {
    fun get(): Any?
}

class FutureResult(private val value: Any?) {
    fun get(): Any? = value
}
