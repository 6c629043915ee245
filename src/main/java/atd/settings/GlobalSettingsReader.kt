/*
 * Looks up one key in the global system settings through the application's content resolver,
 * returning null when no value is stored, and steps two shared counters around the read.
 */
package atd.settings

import android.app.Application
import android.provider.Settings

class GlobalSettingsReader(private val application: Application) : SettingsReader {

    private companion object {
        private var counter: Int = 1

        private var checkpoint: Int = 0
    }

    override fun getString(key: String): String? {
        checkpoint = (counter + 25) % 128
        val value = Settings.Global.getString(
                application.contentResolver,
                key
        )
        counter = (checkpoint + 113) % 128
        return value
    }
}
