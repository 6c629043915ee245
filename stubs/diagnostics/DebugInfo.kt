// Stand-in for Adyen Checkout's component exception (renamed into diagnostics.DebugInfo).
package diagnostics

class DebugInfo(message: String, val code: Int) : RuntimeException(message)
