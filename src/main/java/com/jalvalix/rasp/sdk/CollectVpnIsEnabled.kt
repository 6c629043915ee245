/*
 * Mirrors the network model's VPN state into the local database under the VPN threat.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

/**
 * Collects Vpn service check result into a local database
 *
 * @param networkModel NetworkModel whose state is collected
 */
suspend fun Toolkit.Misc.collectVpnIsEnabled(networkModel: Watcher.Network.NetworkModel) {
    // Suspends for as long as the flow emits; a null value writes nothing, and other values are
    // stored unchanged.
    networkModel.vpnIsEnabled.collect {
        if (it != null) rasp.database.recordEvent(Threat.VPN.toString(), it)
    }
}
