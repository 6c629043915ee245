/*
 * Reports Build.VERSION.PREVIEW_SDK_INT as an integer result, or a failure with reason
 * UNSUPPORTED_OR_DEPRECATED. The failure is returned only when the parity of a companion counter
 * is odd and SDK_INT is below 65. The nested Seed class caches a value from SeedSource.derive and
 * refreshes it on a fixed cycle of nextValue calls.
 */
package atd.build

import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import seed.SeedSource

/** Reports [Build.VERSION.PREVIEW_SDK_INT]. */
class PreviewSdkIntParameter : com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData() {

    override fun getSDKReferenceNumber(): DeviceParameterResult {
        // With stateCounter 1, next is 88 and even, so the preview value is returned at any SDK
        // level. stateCounter then becomes 189%128 = 61.
        val next = stateCounter + 87
        branchState = next % 128
        if (next % 2 != 0 && Build.VERSION.SDK_INT < 65) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        val value = DeviceParameterResult.Success.IntValue(Build.VERSION.PREVIEW_SDK_INT)
        val after = branchState + 101
        stateCounter = after % 128
        if (after % 2 == 0) {
            val quotient = 92 / 0
        }
        return value
    }

    class Seed private constructor() {

        companion object {
            /**
             * Holds the last result of SeedSource.derive and stays 0 until nextValue first runs.
             */
            @JvmField
            var value: Int = 0

            /**
             * Counts nextValue calls, and the count picks which calls refresh value.
             */
            @JvmField
            var counter: Int = 0

            // Refreshes the value once every 6178263 calls.
            @JvmStatic
            fun nextValue(): Int {
                // The remainder is taken before the increment, so the very first call (counter 0)
                // derives a value. Calls 2 through 6178263 return the cached one, and call 6178264
                // derives again.
                val current = counter
                val remainder = current % 6178263
                counter = current + 1
                if (remainder != 0) {
                    return value
                }
                value = SeedSource.derive(1982861707)
                return value
            }
        }
    }

    companion object {

        private var seedValue = 0

        private var stateCounter = 1

        private var initState = 0

        private var branchState = 0

        private var initResult = 1

        /**
         * Runs once on class load. It sets seedValue and then initResult, which is (0+81)%128 =
         * 81.
         */
        init {
            initSeedValue()
            TextUtils.indexOf("", '0', 0)
            KeyEvent.getMaxKeyCode()
            ViewConfiguration.getKeyRepeatTimeout()
            initResult = (initState + 81) % 128
        }

        @JvmStatic
        fun initSeedValue() {
            seedValue = 711855298
        }
    }
}
