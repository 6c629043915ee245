/*
 * A no-argument callback that records a SCREENSHOT threat event with the value true each time it
 * is invoked.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ScreenshotHandler(private val misc: Toolkit.Misc) : () -> Unit {
    override fun invoke() {
        // Each call starts a coroutine in a new IO scope, so invoke returns at once and the write
        // is not bound to the caller's scope.
        CoroutineScope(Dispatchers.IO).launch {
            misc.rasp.database.recordEvent(Threat.SCREENSHOT.toString(), true)
        }
    }
}
