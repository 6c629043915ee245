/*
 * Reports the display's horizontal pixel density as a float result. It takes xdpi from the
 * DisplayMetrics returned by the inherited displayMetrics. getSDKReferenceNumber computes a parity
 * before calling readXdpi, and readXdpi steps flowStep and flowState again, so the value checked
 * after the call depends on both updates. The companion init runs initKeys before the platform
 * calls and initResult.
 */
package atd.display

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/** Reports the horizontal pixel density of the display. */
class XdpiParameter(application: Application) : DisplayMetricsParameter(application) {

    private fun readXdpi(): DeviceParameterResult.Success.FloatValue {
        // flowStep is derived from the flowState that the caller has just set.
        flowStep = (flowState + 55) % 128
        val value = DeviceParameterResult.Success.FloatValue(displayMetrics().xdpi)
        flowState = (flowStep + 23) % 128
        return value
    }

    override fun getSDKReferenceNumber(): DeviceParameterResult {
        // Parity is fixed before readXdpi runs. From flowStep 0 and flowState 1: next is 113,
        // readXdpi sets flowStep 40 and flowState 63, then after is 156, flowStep becomes 28 and
        // the value is returned.
        val next = flowStep + 113
        flowState = next % 128
        val parity = next % 2
        val value = readXdpi()
        if (parity == 0) {
            throw NullPointerException()
        }
        val after = flowState + 93
        flowStep = after % 128
        if (after % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    companion object {

        private var flowStep = 0

        private var flowState = 1

        private var initState = 1

        private var reserved = 0

        private var keyBase = 0

        private var keyBytes: ByteArray? = null

        private var keyId = 0

        private var initResult = 0

        /**
         * Runs once on class load. Key fields are assigned before the platform calls, and
         * initResult becomes (1+109)%128 = 110.
         */
        init {
            initKeys()
            TextUtils.indexOf("", '0')
            TypedValue.complexToFloat(0)
            Drawable.resolveOpacity(0, 0)
            MotionEvent.axisFromString("")
            SystemClock.uptimeMillis()
            initResult = (initState + 109) % 128
        }

        @JvmStatic
        fun initKeys() {
            keyBase = 1174428442
            reserved = 829166719
            keyId = -1836163875
            keyBytes = byteArrayOf(9, 8, 122, 35)
        }
    }
}
