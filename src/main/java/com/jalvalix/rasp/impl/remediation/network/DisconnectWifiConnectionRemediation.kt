/*
 * Drops the current Wi-Fi connection. WifiManager.disconnect works for apps up to API level 28 and
 * answers false after that.
 */
package com.jalvalix.rasp.impl.remediation.network

import android.content.Context
import android.net.wifi.WifiManager

class DisconnectWifiConnectionRemediation(private val context: Context) {
    @Suppress("DEPRECATION")
    suspend fun run(): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.disconnect()
    }
}
