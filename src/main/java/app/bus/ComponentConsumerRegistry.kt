/*
 * Reads and removes entries, keyed by view id, in EmbeddedComponentBusModule's shared consumers
 * map.
 */
package app.bus

import com.adyenreactnativesdk.component.EmbeddedComponentBusModule
import embedded.ComponentConsumer

class ComponentConsumerRegistry {

    /**
     * Locks this registry instance, not the map itself.
     */
    @Synchronized
    fun getConsumer(viewId: String?): ComponentConsumer? {
        return EmbeddedComponentBusModule.consumers[viewId]
    }

    @Synchronized
    fun removeConsumer(viewId: String) {
        EmbeddedComponentBusModule.consumers.remove(viewId)
    }
}
