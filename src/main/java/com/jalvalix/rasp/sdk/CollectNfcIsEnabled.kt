/*
 * Mirrors the network model's NFC state into the local database under the NFC threat.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

/**
 * Collects Nfc service check result into a local database
 *
 * @param networkModel NetworkModel whose state is collected
 */
suspend fun Toolkit.Misc.collectNfcIsEnabled(networkModel: Watcher.Network.NetworkModel) {
    // Runs until the flow completes, skipping nulls and recording every other value as emitted.
    networkModel.nfcIsEnabled.collect {
        if (it != null) rasp.database.recordEvent(Threat.NFC.toString(), it)
    }
}
