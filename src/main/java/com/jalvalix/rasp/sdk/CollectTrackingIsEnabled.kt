/*
 * Mirrors the network model's tracking state into the local database under the geolocation threat.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

/**
 * Collects Location Service check result into a local database
 *
 * @param networkModel NetworkModel whose state is collected
 */
suspend fun Toolkit.Misc.collectTrackingIsEnabled(networkModel: Watcher.Network.NetworkModel) {
    // Suspends for as long as the flow emits; a null value writes nothing, and other values are
    // stored unchanged.
    networkModel.trackingIsEnabled.collect {
        if (it != null) rasp.database.recordEvent(Threat.GEOLOCATION.toString(), it)
    }
}
