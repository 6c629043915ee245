// Stand-in for Adyen's React Native activity holder (renamed).
package holder

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityHolder {
    @JvmStatic var reference: WeakReference<Activity>? = null
}
