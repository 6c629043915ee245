// Stand-in for androidx.activity's ComponentActivity and the back-invoker hook that an R8-merged runnable calls.
package androidx.activity

open class ComponentActivity : android.app.Activity() {
    companion object {
        @JvmStatic fun `_access$addObserverForBackInvoker`(activity: ComponentActivity, dispatcher: OnBackPressedDispatcher) {}
    }
}
