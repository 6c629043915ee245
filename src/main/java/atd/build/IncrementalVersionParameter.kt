/*
 * Returns Build.VERSION.INCREMENTAL as a string device-parameter result. getSDKReferenceNumber
 * sets branchState, and readIncrementalVersion uses it to derive flowState and a new branchState.
 * After the call, the caller derives flowState from that new branchState. Because the counters
 * live in the companion, each call continues from the state the previous call left.
 */
package atd.build

import android.os.Build
import android.os.SystemClock
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/** Reports [Build.VERSION.INCREMENTAL]. */
class IncrementalVersionParameter : com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData() {

    override fun getSDKReferenceNumber(): DeviceParameterResult {
        // From the initial flowState 0: branchState becomes 13, readIncrementalVersion sets
        // flowState to 136%128 = 8 and branchState to 61, then flowState here becomes (61+33)%128
        // = 94.
        branchState = (flowState + 13) % 128
        val value = readIncrementalVersion()
        flowState = (branchState + 33) % 128
        return value
    }

    private fun readIncrementalVersion(): DeviceParameterResult.Success.StringValue {
        flowState = (branchState + 123) % 128
        val value = DeviceParameterResult.Success.StringValue(Build.VERSION.INCREMENTAL)
        val next = flowState + 53
        branchState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    companion object {

        private var keyChars: CharArray? = null

        private var keyChar = '\u0000'

        private var flowState = 0

        private var branchState = 1

        private var initSeed = 0

        private var initState = 1

        /**
         * Runs once on class load, and initKeys comes first. initSeed starts at 0, so next is 69
         * and initState becomes 69.
         */
        init {
            initKeys()
            SystemClock.elapsedRealtime()
            SystemClock.elapsedRealtimeNanos()
            val next = initSeed + 69
            initState = next % 128
            if (next % 2 == 0) {
                val quotient = 62 / 0
            }
        }

        @JvmStatic
        fun initKeys() {
            keyChars = charArrayOf('\u78f7', '\u7887', '\u78f6', '\u78f0')
            keyChar = '\u4d5e'
        }
    }
}
