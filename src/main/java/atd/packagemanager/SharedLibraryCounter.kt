/*
 * Reports how many system shared library names the package manager exposes, as a device parameter
 * result. collect reads the name array once. It returns the array's size as an integer success, or
 * a null-or-blank failure when the array is null. Its counters live in the companion object, so
 * their values carry over between calls and instances.
 */
package atd.packagemanager

import android.app.Application
import android.text.TextUtils
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class SharedLibraryCounter(private val application: Application) : DeviceParameter() {

    override fun collect(): DeviceParameterResult {
        val next = counter + 21
        checkpoint = next % 128
        // The counters always keep this sum odd, so the branch is never taken
        if (next % 2 == 0) {
            application.packageManager.systemSharedLibraryNames
            throw NullPointerException()
        }
        val sharedLibraryNames = application.packageManager.systemSharedLibraryNames
        // An empty array is still a success and yields 0; only a null array reaches the failure
        // below.
        if (sharedLibraryNames != null) {
            return DeviceParameterResult.Success.IntValue(sharedLibraryNames.size)
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        // Only the failure path advances counter; starting from 0, next is 21, checkpoint is 21
        // and counter becomes 60.
        counter = (checkpoint + 39) % 128
        return failure
    }

    companion object {
        private var checkpoint: Int = 1
        private var initBase: Int = 1
        private var seedTable: IntArray? = null
        private var counter: Int = 0
        private var initCounter: Int = 0

        init {
            initSeedTable()
            TextUtils.indexOf("", "")
            // initBase is 1 here, so initCounter becomes 52.
            initCounter = (initBase + 51) % 128
        }

        @JvmStatic
        fun initSeedTable() {
            seedTable = intArrayOf(419085078, -755556765, -772413790, -841887130, -674051585,
                    -1416182449, -42025981, 630323585, -123481272, -266067407, -241506858,
                    -194778779, -2041422015, -1805412223, -1909098689, 136282079, 453546170,
                    -254514309)
        }
    }
}
