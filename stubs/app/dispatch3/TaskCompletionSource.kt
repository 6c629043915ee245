// Stand-in for Play Services' TaskCompletionSource (renamed into app.dispatch3).
package app.dispatch3

class TaskCompletionSource {
    fun setResult(result: Any?) {}
    fun setException(e: Exception) {}
}
