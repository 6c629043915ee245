/*
 * Chooses which delegate a component uses: the one given at construction until start hands an
 * action to the host, and after that the host's action delegate. setListener gives the listener to
 * the current action delegate when it is ViewDelegateAware, and it always stores the listener on
 * the host.
 */
package components

import actions.ComponentHost
import android.app.Activity
import com.adyen.checkout.components.core.action.Action
import delegates.ComponentDelegate
import delegates.ComponentViewBinding
import delegates.ViewDelegateAware

class ComponentDelegateHolder(val host: ComponentHost, delegate: ComponentViewBinding) :
    ComponentActionHandler {

    var initialized = false

    // The delegate passed in at construction.
    val delegate: Any = delegate

    // Returns the host's action delegate once an action was handled, else the initial delegate.
    fun resolveDelegate(): ComponentDelegate {
        return if (initialized) {
            // After start, a host without an action delegate makes this throw
            // IllegalArgumentException.
            host.actionDelegate ?: throw IllegalArgumentException("Required value was null.")
        } else {
            // This cast throws if the constructor argument isn't a ComponentDelegate.
            delegate as ComponentDelegate
        }
    }

    override fun start(action: Action, activity: Activity) {
        initialized = true
        host.handleAction(action, activity)
    }

    override fun setListener(listener: () -> Unit) {
        host.actionDelegate?.let { if (it is ViewDelegateAware) it.setListener(listener) }
        host.delegateListener = listener
    }
}
