/*
 * Holds the same checkout.flow ComponentState as ComponentState does, as a second, separate
 * ComponentEvent subtype.
 */
package app.checkout.ui

import checkout.flow.ComponentState as FlowComponentState

class ComponentStateAlt(
    @JvmField val state: FlowComponentState
) : ComponentEvent()
