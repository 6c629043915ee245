/*
 * Supplies the WebView default user agent string as a device parameter result. collect delegates
 * to defaultUserAgent, which overwrites the checkpoint that collect has just set. collect's final
 * counter update is therefore derived from the value defaultUserAgent leaves. The companion
 * initializer fills fixed seed fields through initSeeds and derives initCounter from initBase.
 */
package atd.webview

import android.app.Application
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class WebUserAgentProvider(private val application: Application) : DeviceParameter() {

    private fun defaultUserAgent(): DeviceParameterResult.Success.StringValue {
        val next = counter + 123
        checkpoint = next % 128
        val parity = next % 2
        val userAgent: String = WebSettings.getDefaultUserAgent(application)
        // The counters always keep this sum even, so the branch is never taken
        if (parity != 0) {
            DeviceParameterResult.Success.StringValue(userAgent)
            throw NullPointerException()
        }
        val value = DeviceParameterResult.Success.StringValue(userAgent)
        checkpoint = (counter + 33) % 128
        return value
    }

    override fun collect(): DeviceParameterResult {
        checkpoint = (counter + 91) % 128
        val result: DeviceParameterResult = defaultUserAgent()
        // From counter 1, checkpoint is 92, then 124 inside defaultUserAgent, then 34, so counter
        // becomes 19.
        counter = (checkpoint + 113) % 128
        return result
    }

    companion object {
        private var tertiarySeed: Int = 0

        private var initBase: Int = 1

        private var counter: Int = 1

        private var checkpoint: Int = 0

        private var secondarySeed: Int = 0

        private var primarySeed: Int = 0

        private var seedBytes: ByteArray? = null

        private var initCounter: Int = 0

        init {
            initSeeds()
            ViewConfiguration.getKeyRepeatTimeout()
            ViewConfiguration.getTapTimeout()
            ViewConfiguration.getLongPressTimeout()
            ViewConfiguration.getJumpTapTimeout()
            View.resolveSize(0, 0)
            // initBase is 1, so initCounter becomes 98.
            initCounter = (initBase + 97) % 128
        }

        @JvmStatic
        fun initSeeds() {
            primarySeed = 916809523
            secondarySeed = 829166691
            tertiarySeed = 1657723896
            // Each call to initSeeds reassigns the same constant values and replaces seedBytes
            // with a new array.
            seedBytes = byteArrayOf((-9).toByte(), (-15).toByte(),
                        3.toByte(), 35.toByte())
        }
    }
}
