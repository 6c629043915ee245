/*
 * Returns the platform build codename, Build.VERSION.CODENAME, as a string device-parameter
 * result. getSDKReferenceNumber delegates to readCodename. Both methods step the companion
 * counters flowState and branchState modulo 128, so every instance shares those counters and they
 * carry over from call to call.
 */
package atd.build

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/** Reports [Build.VERSION.CODENAME]. */
class CodenameParameter : com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData() {

    /**
     * The value comes from readCodename; the counters only move. Starting from flowState 0:
     * branchState becomes 43, readCodename sets branchState 63 and flowState (63+71)%128 = 6, then
     * next is 25 and branchState 25.
     */
    override fun getSDKReferenceNumber(): DeviceParameterResult {
        branchState = (flowState + 43) % 128
        val value = readCodename()
        val next = flowState + 19
        branchState = next % 128
        if (next % 2 == 0) {
            val quotient = 60 / 0
        }
        return value
    }

    private fun readCodename(): DeviceParameterResult.Success.StringValue {
        branchState = (flowState + 63) % 128
        val value = DeviceParameterResult.Success.StringValue(Build.VERSION.CODENAME)
        flowState = (branchState + 71) % 128
        return value
    }

    companion object {

        private var flowState = 0

        private var initState = 1

        private var branchState = 1

        private var seedValue = 0

        private var initResult = 0

        /**
         * Runs once, when the class loads. seedValue is set before initResult is derived, and the
         * platform calls' return values are not kept.
         */
        init {
            initSeedValue()
            ViewConfiguration.getScrollDefaultDelay()
            TextUtils.indexOf("", '0', 0)
            View.MeasureSpec.makeMeasureSpec(0, 0)
            initResult = (initState + 33) % 128
        }

        @JvmStatic
        fun initSeedValue() {
            seedValue = 711855282
        }
    }
}
