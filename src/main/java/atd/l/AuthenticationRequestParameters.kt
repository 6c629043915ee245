/*
 * Supplies one device parameter, the Android security patch string, wrapped as a successful string
 * result. The override and the companion's static initializer also update a set of shared
 * companion counters.
 */
package atd.l

import android.os.Build
import android.view.ViewConfiguration
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData

// Reports the device's security patch level.
class AuthenticationRequestParameters : getDeviceData() {
    override fun getSDKReferenceNumber(): DeviceParameterResult {
        val obj = DeviceParameterResult.Success.StringValue(Build.VERSION.SECURITY_PATCH)
        // With base still 0 this stores 25; the modulus keeps the value within 0 to 127.
        sequence = (base + 25) % 128
        return obj
    }

    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        private var base = 0
        private var sdkAppIds: IntArray? = null
        private var sequence = 0
        private var counter = 0
        private var flipFlop = 0

        @JvmStatic
        fun initSdkAppIds() {
            sdkAppIds = intArrayOf(1431513649, 508641815, -23333262, -1181222670, 2127676421, -1279086798, 604276790,
                -1334834957, -270996766, 1648893730, -763539884, 1115034484, 63563408, 1938254518, -1472772887,
                -996862127, -619747898, -267448808)
        }

        init {
            flipFlop = 1
            sequence = 1
            initSdkAppIds()
            ViewConfiguration.getMinimumFlingVelocity()
            Marker(0.toByte())
            // counter is still 0 here, so flipFlopi is 115 and flipFlop becomes 115. Because 115
            // is odd, the throw below is skipped.
            var flipFlopi = counter + 115
            flipFlop = flipFlopi % 128
            if (flipFlopi % 2 == 0) {
                throw NullPointerException()
            }
        }
    }
}
