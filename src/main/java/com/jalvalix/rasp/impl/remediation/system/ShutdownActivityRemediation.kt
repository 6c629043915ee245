/*
 * Closes the running activity and the ones below it in its task. A context that is no activity has
 * nothing to close, and gives false.
 */
package com.jalvalix.rasp.impl.remediation.system

import android.app.Activity
import android.content.Context

class ShutdownActivityRemediation(private val context: Context) {
    suspend fun run(): Boolean {
        val activity = context as? Activity ?: return false
        activity.finishAffinity()
        return true
    }
}
