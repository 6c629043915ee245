/*
 * Holds the SDK settings and builds service URLs from the tenant and endpoint.
 */
package com.jalvalix.rasp.sdk

import android.content.Context
import java.security.cert.Certificate
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

data class RASPConfiguration @OptIn(ExperimentalTime::class) constructor(
    val context: Context,
    val tenant: String? = null,
    val endpoint: String = "jalvalix-security.com",
    val periodicity: Duration = Duration.parse("1m"),
    val authority: Certificate? = null
) {
    // The system property "jalvalix.url" replaces the whole address (API and portal alike).
    fun url(service: String? = null, path: String? = null, protocol: Boolean = true) = System.getProperty("jalvalix.url") ?: buildString {
        if (protocol) {
            append("https://")
        }

        if (service != null) {
            append("$service.")
        }

        if (tenant != null) {
            append("$tenant.")
        }

        append(endpoint)

        if (path != null) {
            append("/$path")
        }
    }
}
