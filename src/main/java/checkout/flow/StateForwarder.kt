package checkout.flow

import checkout.core.ComponentCallback

import components.EventComponent

import ui.theme.SearchWidgetTheme

/** Forwards each received value to the owner's event handler together with the callback. */
class StateForwarder(
    val owner: EventComponent,
    val handler: ComponentCallback,
    val variant: Int,
) : Function1<SearchWidgetTheme, Unit> {

    /**
     * Every variant sends the received theme and the stored callback to the owner's event handler.
     */
    override fun invoke(it: SearchWidgetTheme) {
        when (variant) {
            0 -> owner.eventHandler.dispatch(it, handler)
            else -> owner.eventHandler.dispatch(it, handler)
        }
    }
}
