/*
 * Reports whether the current Wi-Fi connection is unprotected by combining two checks. On Android
 * 12 and later, the active network's transport info supplies a security type. If that finds
 * nothing unsafe, the deprecated WifiManager path inspects the saved configuration and the scan
 * results for the connected access point. Any exception in either check is swallowed and leaves
 * the flag as it was.
 */
package com.jalvalix.rasp.impl.diagnosis.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import kotlinx.coroutines.coroutineScope

class OpenWifiDiagnosis(private val context: Context) {
    @RequiresApi(Build.VERSION_CODES.S)
    private fun checkSecurityType(wifiInfo: WifiInfo) : Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Security types 1..13 are protected; open and unknown types are unsafe
            when (wifiInfo.currentSecurityType) {
                in WifiInfo.SECURITY_TYPE_WEP..WifiInfo.SECURITY_TYPE_DPP -> false
                else -> true
            }
        } else {
            // Below Android 12 the security type is unavailable, so this check never flags the
            // network.
            false
        }
    }

    @Suppress("DEPRECATION")
    private fun isOpen(conf: WifiConfiguration?): Boolean {
        return if (conf == null) {
            false
        } else {
            // A configuration counts as open only when it allows neither EAP nor PSK key
            // management and holds no pre-shared key and no WEP key at its transmit index; a null
            // configuration is treated as not open.
            !(conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                    conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ||
                    conf.preSharedKey != null ||
                    conf.wepKeys[conf.wepTxKeyIndex] != null)
        }
    }

    private fun isOpen(result: ScanResult): Boolean {
        // A scan result counts as open when its capabilities name no encryption or key management.
        val caps = result.capabilities ?: return false
        return listOf("WEP", "WPA", "RSN", "WAPI", "OSEN").none { caps.contains(it) }
    }

    suspend fun run(): Boolean = coroutineScope {
        var unsafeWifiSecurity = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCap = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCap != null) {
                    val wifiInfo = networkCap.transportInfo as? WifiInfo
                    if (wifiInfo != null) {
                        unsafeWifiSecurity = checkSecurityType(wifiInfo)
                    }
                }
            } catch (ex: Exception) { }
        }

        /*We check open network by a second way to be sure that the result is not falsy*/
        if (!unsafeWifiSecurity) {
            try {
                val wifiManager = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                @Suppress("DEPRECATION")
                val conn = wifiManager.connectionInfo

                if (conn != null) {
                    var configuration: WifiConfiguration? = null
                    // Saved networks are read only when the app may draw overlays; otherwise
                    // config stays null and the configuration lookup is skipped.
                    val config = if (Settings.canDrawOverlays(context)) {
                        wifiManager.configuredNetworks
                    } else {
                        null
                    }

                    if (config != null && config.size > 0) {
                        // Picks the first saved network whose id matches the connection or whose
                        // status is CURRENT.
                        configuration = config.firstOrNull { configuration: WifiConfiguration -> configuration.networkId == conn.networkId || configuration.status == WifiConfiguration.Status.CURRENT}
                        if (configuration != null) {
                            unsafeWifiSecurity = isOpen(configuration)
                        }
                    }

                    val scanResultList: List<ScanResult>? = wifiManager.scanResults
                    if (scanResultList != null) {
                        for (result in scanResultList) {
                            // The connection SSID may be wrapped in double quotes while the scan
                            // SSID is bare, so both forms are compared, along with the BSSID.
                            if (((conn.ssid == result.SSID || conn.ssid == "\"" + result.SSID + "\"") &&
                                        conn.bssid == result.BSSID) &&
                                isOpen(result)) {
                                unsafeWifiSecurity = true
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
            }
        }

        unsafeWifiSecurity
    }
}
