// Stand-in for a renamed listener entry (listeners.ListenerEntry): its value, listener and dispatch.
package listeners

class ListenerEntry(@JvmField val listener: Any?) {
    @JvmField var value: Any? = null

    fun dispatch(listener: Any?, state: Any?) {}
}
