/*
 * The security SDK's worker as the VPN SDK loads it by reflection: constructed with the context,
 * the app's storage and its event sink; start, stop, scanApps and appScanRunning take no argument.
 * start watches the device: the readings go into the SDK's local database, none to the event sink,
 * which takes domain verdicts. scanApps reports every installed application the storage does not
 * know yet, after sending its shrunk package to the server; a scan that cannot sign in ends logged.
 * The SDK signs in with the access and secret keys stored under the settings JalvalixAccessKey and
 * JalvalixSecretKey.
 */
package com.melnerio.pradeomodule

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.api.service.APIService
import com.jalvalix.rasp.impl.application.Shrinker
import com.jalvalix.rasp.sdk.RASPConfiguration
import com.jalvalix.rasp.sdk.collectConnectedToAnOpenWifi
import com.jalvalix.rasp.sdk.collectDebugMode
import com.jalvalix.rasp.sdk.collectDeveloperMode
import com.jalvalix.rasp.sdk.collectHostsIsModified
import com.jalvalix.rasp.sdk.collectNfcIsEnabled
import com.jalvalix.rasp.sdk.collectNotUpToDate
import com.jalvalix.rasp.sdk.collectSeLinuxEnforcing
import com.jalvalix.rasp.sdk.collectStorageEncryption
import com.jalvalix.rasp.sdk.collectTrackingIsEnabled
import com.jalvalix.rasp.sdk.collectVpnIsEnabled
import com.jalvalix.rasp.sdk.model.ApplicationMetadata
import com.melnerio.stmutils.STMResponse
import com.melnerio.stmutils.interfaces.AppEventInterface
import com.melnerio.stmutils.interfaces.StorageInterface
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class JalvalixInstance(
    private val context: Context,
    private val storage: StorageInterface,
    private val events: AppEventInterface
) {
    private val tag = "JalvalixInstance"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val ready = Mutex()
    private var initialized = false
    private var monitor: Job? = null
    private var scan: Job? = null

    val rasp = RASP(
        RASPConfiguration(context.applicationContext),
        storage.getSetting("JalvalixAccessKey") ?: "",
        storage.getSetting("JalvalixSecretKey") ?: ""
    )

    /** Initializes the SDK once, signs in and asks for the license; a failure is logged and retried next time. */
    private suspend fun prepare() = ready.withLock {
        try {
            if (!initialized) {
                rasp.initialize()
                initialized = true
            }
            rasp.api.misc.token()
            rasp.license.check()
        } catch (e: Exception) {
            Log.e(tag, "SDK not ready: $e")
        }
    }

    fun start() {
        if (monitor?.isActive == true) return
        monitor = scope.launch {
            prepare()
            val misc = rasp.toolkit.misc
            (context as? AppCompatActivity)?.let { misc.collectToLocalDatabase(it) }
            val network = rasp.watcher.network.observe()
            val system = rasp.watcher.system.observe()
            launch { misc.collectVpnIsEnabled(network) }
            launch { misc.collectConnectedToAnOpenWifi(network) }
            launch { misc.collectHostsIsModified(network) }
            launch { misc.collectNfcIsEnabled(network) }
            launch { misc.collectTrackingIsEnabled(network) }
            launch { collectDebugMode(system, misc) }
            launch { collectDeveloperMode(system, misc) }
            launch { collectNotUpToDate(system, misc) }
            launch { collectSeLinuxEnforcing(system, misc) }
            launch { collectStorageEncryption(system, misc) }
        }
    }

    fun stop() {
        monitor?.cancel()
        monitor = null
    }

    fun scanApps() {
        if (scan?.isActive == true) return
        scan = scope.launch {
            prepare()
            try {
                rasp.api.misc.token()
                for (app in rasp.toolkit.application.listInstalledApplications()) {
                    if (!storage.isJalvalixAppPresent(app.id, app.platform, app.version.toLong(), app.label, app.versionName)) {
                        report(app)
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "app scan failed: $e")
            }
        }
    }

    fun appScanRunning(): Boolean = scan?.isActive == true

    private suspend fun report(app: ApplicationMetadata) {
        val apk = app.file.toFile()
        if (apk.isFile) {
            try {
                val packed = Shrinker(context).shrink(apk)
                try {
                    Log.i(tag, "${app.id} sent as ${APIService.makeBinaryUpload(rasp, packed)}")
                } finally {
                    packed.delete()
                }
            } catch (e: Exception) {
                Log.e(tag, "${app.id} not sent: $e")
            }
        }
        // The report's findings and verdict come from the server's analysis, which this device is not licensed for.
        val data = STMResponse.RetrieveDeviceApplicationReportData().apply {
            accesses = emptyList(); modified = emptyList(); deleted = emptyList(); leaks = emptyList()
        }
        storage.addAppReport(app.id, app.label, apk.lastModified(), "", LocalDate.now().toString(), data, ArrayList())
    }
}
