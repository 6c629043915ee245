/*
 * Groups three helpers that share one RASP instance: Misc copies live watcher readings into the
 * local database, Application lists installed apps, and Permission checks and requests location
 * and overlay access. In Misc, each watcher's observe() yields flows. Each flow is collected in
 * its own IO coroutine and recorded under a Threat name, with the license tier deciding which
 * flows are started. Permission builds one list of what is missing for location and uses it both
 * to answer queries and to choose which system prompts to launch.
 */
package com.jalvalix.rasp.sdk

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.application.PackageManagement
import com.jalvalix.rasp.sdk.enumeration.Threat
import com.jalvalix.rasp.sdk.model.ApplicationMetadata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Toolkit(rasp: RASP) {

    data class Misc(val rasp: RASP) {
        /**
         * Start collection of events and store it in the local database.
         *
         * The list of available events is limited by the RASP license (Core, Advanced).
         */
        fun collectToLocalDatabase(owner: AppCompatActivity) {
            // Both flags are read once. Core-tier streams start when either flag is true, while
            // advanced-only streams need the advanced flag. A core-only license thus starts
            // thirteen collectors (six network, five system, two runtime), and an advanced license
            // starts all seventeen.
            val core = rasp.license.isCore()
            val advanced = rasp.license.isAdvanced()

            // Network
            val network = rasp.watcher.network.observe()

            if (core || advanced) {
                // A separate coroutine per flow lets every stream record on its own, so a stream
                // that emits rarely does not delay the others.
                CoroutineScope(Dispatchers.IO).launch {
                    network.bluetoothIsEnabled.collect {
                        // Nullable boolean readings are filtered here, so a null emission writes
                        // no event instead of a false one.
                        it?.let { rasp.database.recordEvent(Threat.BLUETOOTH.toString(), it) }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    network.airplaneModeIsEnabled.collect {
                        it?.let { rasp.database.recordEvent(Threat.AIRPLANE_MODE.toString(), it) }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    network.vpnIsEnabled.collect {
                        it?.let { rasp.database.recordEvent(Threat.VPN.toString(), it) }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    // Unlike the boolean streams above, these numeric readings are passed to
                    // recordEvent with no null filter.
                    network.rssi.collect {
                        rasp.database.recordEvent(Threat.RSSI.toString(), it)
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    network.usedBandwidth.collect {
                        rasp.database.recordEvent(Threat.USED_BANDWIDTH.toString(), it)
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    network.receivedPackets.collect {
                        rasp.database.recordEvent(Threat.RECEIVED_PACKAGES.toString(), it)
                    }
                }
            }

            if (advanced) {
                CoroutineScope(Dispatchers.IO).launch {
                    network.connectedWifi.collect {
                        // Comparing with true turns both null and false into false, so every Wi-Fi
                        // emission writes an event.
                        rasp.database.recordEvent(Threat.WIFI_CONNEXION.toString(), it == true)
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    network.macAddresses.collect {
                        // A null value is recorded as an empty string, so each emission still
                        // writes an event.
                        rasp.database.recordEvent(Threat.MAC_ADDRESSES.toString(), it ?: "")
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    network.ipAddresses.collect {
                        rasp.database.recordEvent(Threat.IP_ADDRESSES.toString(), it ?: "")
                    }
                }
            }

            // System
            val system = rasp.watcher.system.observe()
            if (core || advanced) {
                CoroutineScope(Dispatchers.IO).launch {
                    system.isRooted.collect {
                        it?.let { rasp.database.recordEvent(Threat.ROOT.toString(), it) }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    system.developerModeIsEnabled.collect {
                        it?.let { rasp.database.recordEvent(Threat.DEVELOPER_MODE.toString(), it) }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    system.emulator.collect {
                        it?.let { rasp.database.recordEvent(Threat.EMULATOR.toString(), it) }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    system.usedRam.collect {
                        rasp.database.recordEvent(Threat.USED_RAM.toString(), it)
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    system.freeRam.collect {
                        rasp.database.recordEvent(Threat.FREE_RAM.toString(), it)
                    }
                }
            }

            if (advanced) {
                CoroutineScope(Dispatchers.IO).launch {
                    system.cpuStats.collect {
                        // CPU statistics are stored in their toString form rather than as a
                        // structured value.
                        rasp.database.recordEvent(Threat.CPU_STATS.toString(), it.toString())
                    }
                }
            }

            // Runtime checks
            val runtimeCheck = rasp.watcher.runtimeCheck.observe()
            if (core || advanced) {
                CoroutineScope(Dispatchers.IO).launch {
                    runtimeCheck.debugMode.collect {
                        it?.let { rasp.database.recordEvent(Threat.DEBUG_MODE.toString(), it) }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    runtimeCheck.overlay.collect {
                        it?.let { rasp.database.recordEvent(Threat.OVERLAY.toString(), it) }
                    }
                }
            }
        }
    }

    /**
     * The helpers are built eagerly when Toolkit is constructed and all hold the same rasp
     * reference.
     */
    val application = Application(rasp)

    data class Application(val rasp: RASP) {
        fun listInstalledApplications(): Sequence<ApplicationMetadata> {
            // A new PackageManagement is created on every call; nothing is cached between calls.
            return PackageManagement(rasp).listInstalledApplications()
        }
    }

    val misc = Misc(rasp)

    val permission = Permission(rasp)

    data class Permission(val rasp: RASP) {
        // Permission names and the GPS provider name share one list, so the same result can drive
        // both the runtime permission request and the location settings screen.
        private fun missingPermissionsForLocation(): ArrayList<String> {
            val locationManager = rasp.configuration.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val missingPermissions = mutableListOf<String>()

            for(it in arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )) {
                if (ActivityCompat.checkSelfPermission(
                        rasp.configuration.context,
                        it
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    missingPermissions.add(it)
                }
            }

            // The GPS provider name is added only when that provider is switched off. A device
            // with both permissions granted but GPS disabled therefore yields a one-element list
            // holding the GPS provider name.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                missingPermissions.add(LocationManager.GPS_PROVIDER)
            }

            // A fresh ArrayList is returned, so callers never hold the working list.
            return ArrayList(missingPermissions)
        }

        private fun askGPSProvider() {
            val gpsOptionsIntent = Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS
            )
            rasp.configuration.context.startActivity(gpsOptionsIntent)
        }

        fun locationIsAllowed(): Boolean {
            // This is true only when both location permissions are granted and the GPS provider is
            // enabled.
            return missingPermissionsForLocation().size == 0
        }

        // This returns true when anything was missing and at least one prompt was launched, and
        // false when there was nothing to ask for. It does not report whether the user accepted.
        fun askLocation(owner: AppCompatActivity): Boolean {
            val missingPermissions = missingPermissionsForLocation()
            if (missingPermissions.size > 0) {
                // The fine-location rationale flag picks between a runtime permission request and
                // the location settings screen.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        owner,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    // Both location permissions are requested together, and the outcome is
                    // delivered to the owner activity's permission-result callback under request
                    // code 100.
                    ActivityCompat.requestPermissions(
                        owner,
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ), 100
                    )
                }
                else {
                    CoroutineScope(Dispatchers.IO).launch {
                        askGPSProvider()
                    }
                }

                // This check runs whichever branch was taken above, so a disabled GPS provider
                // always leads to the location settings screen.
                if (missingPermissions.contains(LocationManager.GPS_PROVIDER)) {
                    CoroutineScope(Dispatchers.IO).launch {
                        askGPSProvider()
                    }
                }

                return true
            }

            return false
        }

        fun overlayIsAllowed(): Boolean {
            // This reads the overlay permission state for the configured context at call time,
            // with nothing cached.
            return Settings.canDrawOverlays(rasp.configuration.context)
        }

        // A true result means the overlay settings screen was opened, not that permission was
        // granted. Callers must check overlayIsAllowed again after the user returns.
        fun askOverlay(): Boolean {
            if (!overlayIsAllowed()) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                rasp.configuration.context.startActivity(intent)
                return true
            }

            return false
        }
    }
}
