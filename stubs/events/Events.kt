// Stand-ins for react-native-screens' event name pairs and a renamed event sink (events).
package events

import pending.PendingEvent

interface HandlerInfo {
    fun getHandlerName(): String
    fun getEventName(): String
}

interface NamedEvent {
    fun getHandlerName(): String
    fun getEventName(): String
}

interface EventSink {
    fun handle(event: PendingEvent)
}
