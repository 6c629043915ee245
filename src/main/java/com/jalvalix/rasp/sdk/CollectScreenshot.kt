/*
 * Hands the runtime check a ScreenshotHandler for the given activity; each handler invocation
 * records one SCREENSHOT event.
 */
package com.jalvalix.rasp.sdk

import androidx.appcompat.app.AppCompatActivity

internal suspend fun collectScreenshot(check: Watcher.RuntimeCheck, activity: AppCompatActivity, misc: Toolkit.Misc) {
    check.detectScreenshot(activity, ScreenshotHandler(misc))
}
