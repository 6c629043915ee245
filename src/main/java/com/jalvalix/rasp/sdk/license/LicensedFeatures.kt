/*
 * Features that the license must cover before they run.
 */
package com.jalvalix.rasp.sdk.license

enum class LicensedFeatures {
    NETWORK_REMEDIATIONS_DISCONNECT_WIFI_CONNECTION,
    SYSTEM_REMEDIATIONS_SHUTDOWN_ACTIVITY
}
