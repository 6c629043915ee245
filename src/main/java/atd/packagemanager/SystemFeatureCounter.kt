/*
 * Counts the features the package manager lists as available and wraps the count as a device
 * parameter result. collect takes the parity of one counter sum, then calls countSystemFeatures,
 * which rewrites the shared counter. The second parity check therefore runs on the updated value.
 * The companion also keeps a call-counted cache of elapsed realtime in two static fields.
 */
package atd.packagemanager

import android.app.Application
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class SystemFeatureCounter(private val application: Application) : DeviceParameter() {

    private fun countSystemFeatures(): DeviceParameterResult.Success.IntValue {
        counter = (checkpoint + 107) % 128
        val featureCount = DeviceParameterResult.Success.IntValue(
                application.packageManager.systemAvailableFeatures.size
        )
        // Both writes use the checkpoint set by collect; from counter 1, checkpoint is 52, and
        // counter goes to 31 and then 35.
        counter = (checkpoint + 111) % 128
        return featureCount
    }

    override fun collect(): DeviceParameterResult {
        val next = counter + 51
        checkpoint = next % 128
        val parity = next % 2
        val featureCount = countSystemFeatures()
        // The counters always keep these sums even, so neither failing branch is taken
        if (parity != 0) {
            throw NullPointerException()
        }
        val result: DeviceParameterResult = featureCount
        // Continuing that example, 35 plus 113 is 148, so checkpoint becomes 20 and the even sum
        // lets the count be returned.
        val following = counter + 113
        checkpoint = following % 128
        if (following % 2 != 0) {
            97 / 0
        }
        return result
    }

    companion object {
        private var seed: Int = 0
        private var initBase: Int = 0
        private var counter: Int = 0
        private var checkpoint: Int = 0
        private var initCounter: Int = 0

        @JvmField
        var cachedRealtime: Int = 0

        @JvmField
        var sampleCount: Int = 0

        init {
            initCounter = 1
            counter = 1
            initSeed()
            View.MeasureSpec.getSize(0)
            ExpandableListView.getPackedPositionChild(0L)
            ViewConfiguration.getTapTimeout()
            // initBase is 0, so the sum is 29, which is odd, and class initialization completes;
            // an even sum would throw from the static initializer and the class would fail to
            // load.
            val next = initBase + 29
            initCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initSeed() {
            seed = 711855196
        }

        // Refreshes the cached elapsed realtime once every 7701263 calls
        @JvmStatic
        fun sampleRealtime(): Int {
            val count = sampleCount
            val remainder = count % 7701263
            sampleCount = count + 1
            if (remainder != 0) {
                return cachedRealtime
            }
            // The first call, with count 0, always takes this path; toInt keeps only the low 32
            // bits of the millisecond value.
            cachedRealtime = SystemClock.elapsedRealtime().toInt()
            return cachedRealtime
        }
    }
}
