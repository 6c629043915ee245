// Stand-in for a renamed library component registry (components.ComponentRegistry): the smallest body.
package components

class ComponentRegistry {
    class Registration {
        fun provides(service: Class<*>) {}
    }

    fun register(component: Class<*>) = Registration()
}
