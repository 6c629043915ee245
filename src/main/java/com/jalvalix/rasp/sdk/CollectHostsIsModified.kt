/*
 * Mirrors the network model's hosts-modification state into the local database under the
 * custom-hosts threat.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

/**
 * Collects Host modification check result into a local database
 *
 * @param networkModel NetworkModel whose state is collected
 */
suspend fun Toolkit.Misc.collectHostsIsModified(networkModel: Watcher.Network.NetworkModel) {
    // Runs until the flow completes, skipping nulls and recording every other value as emitted.
    networkModel.hostsIsModified.collect {
        if (it != null) rasp.database.recordEvent(Threat.CUSTOM_HOSTS.toString(), it)
    }
}
