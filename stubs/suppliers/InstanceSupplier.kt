// Stand-in for a renamed supplier interface (suppliers.InstanceSupplier).
package suppliers

interface InstanceSupplier {
    fun get(): Any
}
