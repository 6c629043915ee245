/*
 * Groups device remediations behind license checks: the outer class builds one Network and one
 * System group from the same RASP instance. Each action checks the license for its own feature,
 * then runs the matching remediation on the configured context and returns its Boolean result.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.remediation.network.DisconnectWifiConnectionRemediation
import com.jalvalix.rasp.impl.remediation.system.ShutdownActivityRemediation
import com.jalvalix.rasp.sdk.license.LicensedFeatures

class Remediation(rasp: RASP) {
    data class Network(val rasp: RASP) {
        val context = rasp.configuration.context

        @Deprecated("This method works before API level 28, after it was deprecated in API level 29. Doesn't disable WiFi and the connected network in auto reconnect mode takes over).")
        suspend fun disconnectWifiConnection(): Boolean {
            // The license check comes first, so if checkLicense throws, the remediation is never
            // built or run.
            rasp.license.checkLicense(
                LicensedFeatures.NETWORK_REMEDIATIONS_DISCONNECT_WIFI_CONNECTION
            )

            return DisconnectWifiConnectionRemediation(
                context
            ).run()
        }
    }

    data class System(val rasp: RASP) {
        val context = rasp.configuration.context

        suspend fun shutdownActivity(): Boolean {
            rasp.license.checkLicense(
                LicensedFeatures.SYSTEM_REMEDIATIONS_SHUTDOWN_ACTIVITY
            )

            return ShutdownActivityRemediation(
                context
            ).run()
        }
    }

    val network = Network(rasp)
    val system = System(rasp)
}
