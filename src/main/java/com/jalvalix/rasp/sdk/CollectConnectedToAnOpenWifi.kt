/*
 * Mirrors whether the device is on an open Wi-Fi network into the local database under the
 * open-wifi threat.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

/**
 * Collects Open Wifi check result into a local database
 *
 * @param networkModel NetworkModel whose state is collected
 */
suspend fun Toolkit.Misc.collectConnectedToAnOpenWifi(networkModel: Watcher.Network.NetworkModel) {
    // Runs until the flow completes, skipping nulls and recording every other value as emitted.
    networkModel.isConnectedToAnOpenWifi.collect {
        if (it != null) rasp.database.recordEvent(Threat.OPEN_WIFI.toString(), it)
    }
}
