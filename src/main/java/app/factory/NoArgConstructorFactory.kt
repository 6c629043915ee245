/*
 * Creates a fresh NoArgComponent on every invoke, and FACTORY is one shared static instance.
 */
package app.factory

import kotlin.jvm.functions.Function0

class NoArgConstructorFactory : Function0<Any> {
    override fun invoke(): Any {
        return NoArgComponent()
    }

    companion object {
        @JvmField
        val FACTORY = NoArgConstructorFactory()
    }
}
