/*
 * Builds event objects. fromEventSource copies category and label from an EventSource into a
 * SimpleEvent. The other public builders each fix a DisplayState and forward to createEvent, which
 * fills an Event and leaves fields they don't pass as null.
 */
package app.imageload

object EventFactory {
    fun fromEventSource(eventName: String, event: EventSource, dialogId: String? = null) = SimpleEvent(
        eventName = eventName,
        category = event.category(),
        label = event.label(),
        dialogId = dialogId
    )

    /**
     * Rendered events have no category or label, and the Boolean is stored as an untyped
     * renderValue.
     */
    fun createRenderedEvent(eventName: String, renderValue: Boolean? = null, extra: Map<String, Any?>? = null) = createEvent(
        name = eventName,
        state = DisplayState.RENDERED,
        renderValue = renderValue,
        extra = extra
    )

    /**
     * Only selected events set screenshotFormat, while renderValue, extra and sgTxnIds stay null.
     */
    fun createSelectedEvent(
            eventName: String,
            category: String,
            screenshotFormat: String? = null,
            label: String? = null
    ) = createEvent(eventName, DisplayState.SELECTED, category, null, label, screenshotFormat = screenshotFormat)

    /**
     * Displayed events carry extra and sgTxnIds, with renderValue and screenshotFormat null.
     */
    fun createDisplayedEvent(
            eventName: String,
            category: String,
            label: String? = null,
            extra: Map<String, Any?>? = null,
            sgTxnIds: ArrayList<Any?>? = null
    ) = createEvent(eventName, DisplayState.DISPLAYED, category, null, label, extra, sgTxnIds)

    /**
     * Every optional argument defaults to null, so callers pass only what their state uses.
     */
    private fun createEvent(
            name: String,
            state: DisplayState,
            category: String? = null,
            renderValue: Any? = null,
            label: String? = null,
            extra: Map<String, Any?>? = null,
            sgTxnIds: ArrayList<Any?>? = null,
            screenshotFormat: String? = null) = Event(
        eventName = name,
        displayState = state,
        category = category,
        label = label,
        renderValue = renderValue,
        screenshotFormat = screenshotFormat,
        extra = extra,
        sgTxnIds = sgTxnIds)
}
