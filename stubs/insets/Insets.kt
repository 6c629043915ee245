// Stand-ins for Material's ViewUtils insets listener and relative padding (renamed into insets).
package insets

import android.view.View
import androidx.core.view.WindowInsetsCompat

class RelativePadding(@JvmField var start: Int, @JvmField var top: Int, @JvmField var end: Int, @JvmField var bottom: Int)

interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: RelativePadding): WindowInsetsCompat
}
