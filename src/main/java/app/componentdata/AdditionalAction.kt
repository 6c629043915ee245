package app.componentdata

import com.adyen.checkout.components.core.action.Action

/**
 * Result that carries an [Action] still to be handled.
 *
 * @param action The action to handle.
 */
class AdditionalAction(val action: Action) : ComponentResult() {

    /**
     * Two results are equal exactly when their actions are equal; hashCode uses only the action's
     * hash to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdditionalAction) return false

        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        return action.hashCode()
    }

    override fun toString(): String {
        return "AdditionalAction(" +
            "action=$action" +
            ")"
    }
}
