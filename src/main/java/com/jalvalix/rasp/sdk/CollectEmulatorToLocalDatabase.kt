/*
 * Records an emulator threat in the local database whenever the runtime check reports an emulator,
 * writing from a separate IO coroutine.
 */
package com.jalvalix.rasp.sdk

import androidx.appcompat.app.AppCompatActivity
import com.jalvalix.rasp.sdk.enumeration.Threat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Collects Emulator check result into a local database
 *
 * @param check Runtime check used to detect an emulator
 * @param activity An activity to run on
 */
suspend fun Toolkit.Misc.collectEmulatorToLocalDatabase(check: Watcher.RuntimeCheck, activity: AppCompatActivity) {
    check.runOnEmulator(activity) {
        // The callback returns at once; the database write finishes later on its own IO scope.
        CoroutineScope(Dispatchers.IO).launch {
            // The value recorded is always true.
            rasp.database.recordEvent(Threat.EMULATOR.toString(), true)
        }
    }
}
