/*
 * Device probes exposed as flows: each flow reads its probe at once, then again after every period
 * of the configuration, for as long as it is collected. A probe the device cannot answer gives null.
 */
package com.jalvalix.rasp.sdk

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Debug
import android.os.Process
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.jalvalix.rasp.impl.diagnosis.network.OpenWifiDiagnosis
import java.io.File
import java.net.NetworkInterface
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class Watcher(private val configuration: RASPConfiguration) {
    private val context: Context get() = configuration.context

    private fun <T> probe(read: suspend () -> T): Flow<T> = flow {
        while (true) {
            emit(read())
            delay(configuration.periodicity)
        }
    }

    private fun <T> orNull(read: () -> T): T? = try { read() } catch (e: Exception) { null }

    private fun globalSetting(name: String): Boolean? =
        orNull { Settings.Global.getInt(context.contentResolver, name) != 0 }

    private fun capabilities(): NetworkCapabilities? {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.getNetworkCapabilities(connectivity.activeNetwork)
    }

    private fun interfaces(describe: (NetworkInterface) -> List<String>): String? = orNull {
        NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp && !it.isLoopback }.flatMap(describe)
            .joinToString(",")
    }

    private fun memory() = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    internal fun isEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
            || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE == "ranchu"
            || Build.HARDWARE == "goldfish" || Build.PRODUCT.startsWith("sdk")

    inner class Network {
        inner class NetworkModel {
            val bluetoothIsEnabled: Flow<Boolean?> = probe {
                orNull { (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled }
            }
            val airplaneModeIsEnabled: Flow<Boolean?> = probe { globalSetting(Settings.Global.AIRPLANE_MODE_ON) }
            val vpnIsEnabled: Flow<Boolean?> = probe { capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false }
            val connectedWifi: Flow<Boolean?> = probe { capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false }
            val isConnectedToAnOpenWifi: Flow<Boolean?> = probe { OpenWifiDiagnosis(context).run() }

            /** The hosts file holds more than the loopback names. */
            val hostsIsModified: Flow<Boolean?> = probe {
                orNull {
                    File("/system/etc/hosts").readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
                        .any { !it.startsWith("127.0.0.1") && !it.startsWith("::1") }
                }
            }
            val nfcIsEnabled: Flow<Boolean?> = probe { orNull { NfcAdapter.getDefaultAdapter(context)?.isEnabled } }
            val trackingIsEnabled: Flow<Boolean?> = probe {
                orNull { (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled }
            }

            @Suppress("DEPRECATION")
            val rssi: Flow<Int> = probe { (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.rssi }
            val usedBandwidth: Flow<Long> = probe { TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() }
            val receivedPackets: Flow<Long> = probe { TrafficStats.getTotalRxPackets() }
            val macAddresses: Flow<String?> = probe {
                interfaces { nic -> listOfNotNull(nic.hardwareAddress?.joinToString(":") { "%02x".format(it) }) }
            }
            val ipAddresses: Flow<String?> = probe { interfaces { nic -> nic.inetAddresses.toList().mapNotNull { it.hostAddress } } }
        }

        fun observe() = NetworkModel()
    }

    inner class System {
        inner class SystemModel {
            val isRooted: Flow<Boolean?> = probe {
                listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }
            }
            val developerModeIsEnabled: Flow<Boolean?> = probe { globalSetting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED) }
            val debugModeIsEnabled: Flow<Boolean?> = probe { globalSetting(Settings.Global.ADB_ENABLED) }
            val emulator: Flow<Boolean?> = probe { isEmulator() }

            /** The security patch is more than a year old. */
            val isNotUpToDate: Flow<Boolean?> = probe {
                orNull { LocalDate.parse(Build.VERSION.SECURITY_PATCH).isBefore(LocalDate.now().minusYears(1)) }
            }
            val seLinuxEnforcingNotEnabled: Flow<Boolean?> = probe {
                orNull { File("/sys/fs/selinux/enforce").readText().trim() == "0" }
            }
            val storageIsNotEncrypted: Flow<Boolean?> = probe {
                val policy = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                policy.storageEncryptionStatus.let {
                    it == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED || it == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE
                }
            }
            val usedRam: Flow<Long> = probe { memory().let { it.totalMem - it.availMem } }
            val freeRam: Flow<Long> = probe { memory().availMem }

            /** CPU time used by this process, in milliseconds. */
            val cpuStats: Flow<Any> = probe { Process.getElapsedCpuTime() }
        }

        fun observe() = SystemModel()
    }

    inner class RuntimeCheck {
        inner class RuntimeModel {
            val debugMode: Flow<Boolean?> = probe {
                Debug.isDebuggerConnected() || (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            }
            val overlay: Flow<Boolean?> = probe { Settings.canDrawOverlays(context) }
        }

        fun observe() = RuntimeModel()

        fun runOnEmulator(activity: AppCompatActivity, callback: () -> Unit) {
            if (isEmulator()) activity.runOnUiThread(callback)
        }

        fun detectScreenshot(activity: AppCompatActivity, callback: () -> Unit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activity.registerScreenCaptureCallback(activity.mainExecutor) { callback() }
            }
        }
    }

    val network = Network()
    val system = System()
    val runtimeCheck = RuntimeCheck()
}
