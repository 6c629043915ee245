// Stand-ins for androidx.lifecycle's Lifecycle and LifecycleOwner, and an obfuscated flow helper (j_2, flowWithLifecycle).
package androidx.lifecycle

abstract class Lifecycle

interface LifecycleOwner {
    val lifecycle: Lifecycle
}

object j_2 {
    @JvmStatic fun a(flow: Any?, lifecycle: Lifecycle): Any? = flow
}
