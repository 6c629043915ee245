/*
 * Type constructor for a captured type projection; it is not denotable, has no declaration
 * descriptor, and its parameters come from z_2.a. Its supertypes and built-ins come from the
 * wrapped projection. The supertype field is never set by this class.
 */
package types

import Di.Q_2
import Di.e0_2
import Di.y_2
import util.collect.o_2
import util.collect.z_2

class CapturedTypeConstructor(@JvmField val projection: Q_2) : TypeConstructor {
    @JvmField
    var supertype: Ei.i? = null

    init {
        // The projection kind is read here; the comparison result is not used.
        val isInvariant = projection.a() == e0_2.INVARIANT
    }

    override fun getProjection(): Q_2 = projection

    override fun isDenotable(): Boolean = false

    override fun getDeclarationDescriptor(): Nh.i? = null

    override fun getParameters(): List<Any> = z_2.a

    override fun getSupertypes(): Collection<*> {
        val y: y_2
        // For an out-projection such as "out T", the supertype is T itself. Invariant and
        // in-projections fall back to getBuiltIns3().n(). Either result is wrapped by o_2.c.
        if (projection.a() == e0_2.OUT_VARIANCE) {
            y = projection.b()
        } else {
            y = getBuiltIns3().n()
        }
        return o_2.c(y)
    }

    /**
     * Built-ins are reached through the projection's type, so they come from the projected type's
     * own module.
     */
    override fun getBuiltIns3(): Kh.i = projection.b().V().m()

    override fun toString(): String = "CapturedTypeConstructor($projection)"
}
