/*
 * Carries one checkout.flow ComponentState as a ComponentEvent; an import alias avoids clashing
 * with this class's own name.
 */
package app.checkout.ui

import checkout.flow.ComponentState as FlowComponentState

class ComponentState(
    @JvmField val state: FlowComponentState,
) : ComponentEvent()
