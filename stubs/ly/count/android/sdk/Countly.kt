// Stand-in for the Countly analytics SDK (an outside service, not rebuilt): it logs each event it is given.
package ly.count.android.sdk

import android.content.Context
import android.util.Log

class Countly {
    private var deviceId: String? = null
    private var loggingEnabled = false

    fun init(context: Context?, deviceId: String?) {
        this.deviceId = deviceId
    }

    fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    fun recordEvent(key: String, segmentation: Map<String, String>) {
        Log.i("Countly", "$deviceId $key $segmentation")
    }

    fun onStart() {}

    fun onStop() {}

    companion object {
        private val instance = Countly()

        @JvmStatic fun sharedInstance() = instance
    }
}
