// Stand-in for Adyen's drop-in result callback (renamed).
package launcher

import androidx.activity.result.ActivityResultCallback
import dropin.ConfigProvider

class DropInResultCallback(val configProvider: ConfigProvider, val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {}
}
