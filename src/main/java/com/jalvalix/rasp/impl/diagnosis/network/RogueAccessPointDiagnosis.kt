/*
 * Flags a rogue access point from the active network's IPv4 addressing: either the default gateway
 * is one of two fixed addresses, or the device address is in 172.16.42.x with a last octet of 100
 * or more. Link properties are read once at construction, so later network changes are not seen,
 * and when there are none both checks return false.
 */
package com.jalvalix.rasp.impl.diagnosis.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import com.jalvalix.rasp.RASP
import java.net.Inet6Address
import kotlinx.coroutines.coroutineScope

class RogueAccessPointDiagnosis(val rasp: RASP) {
    val context = rasp.configuration.context

    private val connectivityManager = context.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val link = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)

    private fun identifyByGatewayIP(): Boolean {
        var found = false
        try {
            for (route in link?.routes.orEmpty()) {
                if (route.isDefaultRoute && route.gateway !is Inet6Address) {
                    val ipGateway = route.gateway!!
                    val ip = "$ipGateway"
                    val address = ip.split("/")
                    if (address[1] == "172.16.42.42" || address[1] == "172.16.42.1") {
                        found = true
                    }
                }
            }
        } catch (ex: Exception) { }
        return found
    }

    private fun identifyByRangIP(): Boolean {
        try {
            // Uses the first IPv4 link address; a parse error ends in false through the
            // catch.
            val linkAddress: LinkAddress = link?.linkAddresses?.firstOrNull { it.address !is Inet6Address }
                ?: return false
            val ip = linkAddress.address.hostAddress?.split(".")

            if (ip != null &&  ip[3] != null) {
                val lastNumber = ip[3].toInt()

                if (ip[0] == "172" && ip[1] == "16" && ip[2] == "42" && lastNumber >= 100) {
                    return true
                }
            }
        } catch (ex: Exception) { }

        return false
    }

    suspend fun run(): Boolean = coroutineScope {
        (identifyByGatewayIP() || identifyByRangIP())
    }
}
