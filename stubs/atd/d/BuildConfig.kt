// Stand-in for an obfuscated library helper (atd.d.BuildConfig) that sets an image view's bitmap.
package atd.d

import android.graphics.Bitmap
import android.widget.ImageView

class BuildConfig {
    companion object {
        @JvmStatic fun a(view: ImageView, bitmap: Bitmap) {}
    }
}
