/*
 * Reads densityDpi from the application's current resource configuration. It returns that density
 * as an integer result, or a failure with reason NULL_OR_BLANK when the density is negative.
 * Companion counters are updated along the success path and are shared across instances.
 */
package atd.display

import android.app.Application
import android.graphics.Color
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/** Reports the configured screen density, or a failure when it is negative. */
class DensityDpiParameter(
    private val application: Application
) : com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData() {

    override fun getSDKReferenceNumber(): DeviceParameterResult {
        val densityDpi = application.resources.configuration.densityDpi
        // Zero counts as valid, and only negative densities become null. For example, 480 yields
        // IntValue(480), while -1 yields the failure at the end.
        val density: Int? = if (densityDpi >= 0) {
            val next = seedOffset + 105
            stateCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            densityDpi
        } else {
            null
        }
        // A null here can only come from the negative branch above.
        if (density != null) {
            stateCounter = (seedOffset + 35) % 128
            return DeviceParameterResult.Success.IntValue(density)
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {

        private var stateCounter = 1

        private var seedOffset = 0

        private var initState = 1

        private var seedValue: Long = 0L

        private var initResult = 0

        /**
         * Runs once on class load. seedValue is set before initResult.
         */
        init {
            initSeedValue()
            Color.alpha(0)
            initResult = (initState + 55) % 128
        }

        @JvmStatic
        fun initSeedValue() {
            seedValue = 7668130657608445959L
        }
    }
}
