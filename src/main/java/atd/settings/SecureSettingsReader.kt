/*
 * Reads a key from the secure system settings through the application's content resolver, stepping
 * two counters shared by all instances before and after the read.
 */
package atd.settings

import android.app.Application
import android.provider.Settings

class SecureSettingsReader(private val application: Application) : SettingsReader {

    private companion object {
        private var counter: Int = 1

        private var checkpoint: Int = 0
    }

    override fun getString(key: String): String? {
        val next = counter + 49
        checkpoint = next % 128
        // The counters always keep this sum even, so the branch is never taken
        if (next % 2 != 0) {
            Settings.Secure.getString(
                    application.contentResolver,
                    key
            )
            throw NullPointerException()
        }
        val value = Settings.Secure.getString(
                application.contentResolver,
                key
        )
        val following = checkpoint + 111
        counter = following % 128
        // From counter 1, checkpoint is 50 and following is 161, which is odd, so the value is
        // returned and counter becomes 33.
        if (following % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }
}
