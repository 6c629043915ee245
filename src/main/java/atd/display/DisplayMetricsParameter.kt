/*
 * Base class for parameters that need the application's DisplayMetrics. Subclasses such as
 * XdpiParameter call displayMetrics to read them. The private companion counters are shared by all
 * instances and subclasses.
 */
package atd.display

import android.app.Application
import android.util.DisplayMetrics

/** Base for parameters read from the application's [DisplayMetrics]. */
abstract class DisplayMetricsParameter(
    private val application: Application
) : com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData() {

    fun displayMetrics(): DisplayMetrics {
        // The lines through sum compute stateSeed + 119 by the identity 2*(a or b) - (a xor b) = a
        // + b. With stateSeed 0, sum is 119, stateCounter is 119 and parity is 1.
        val seed = stateSeed
        val mixed = seed xor 0x77
        val doubled = ((seed and 0x77) or mixed) shl 1
        val negated = -mixed
        val sum = ((doubled or negated) shl 1) - (doubled xor negated)
        stateCounter = sum % 128
        val parity = sum % 2
        // Metrics come from the resources of the application passed at construction.
        val displayMetrics: DisplayMetrics = application.resources.displayMetrics
        if (parity == 0) {
            throw NullPointerException()
        }
        val nextSeed = stateSeed
        // The same identity with 0x4b gives stateSeed + 75, so stateSeed 0 yields stateCounter 75.
        stateCounter = (((nextSeed or 0x4b) shl 1) - (nextSeed xor 0x4b)) % 128
        return displayMetrics
    }

    private companion object {

        private var stateCounter = 1

        private var stateSeed = 0
    }
}
