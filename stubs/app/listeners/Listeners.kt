// Stand-ins for renamed library listener interfaces in app.listeners.
package app.listeners

interface CompletionListener {
    fun onSuccess(result: Any?)
    fun onFailure(e: Exception)
}

interface Identifiable {
    fun stringValue(): String
}
