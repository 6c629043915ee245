// Stand-in for a renamed font-loading callback (fonts.TypefaceCallback).
package fonts

import android.graphics.Typeface

interface TypefaceCallback {
    fun onTypefaceLoaded(typeface: Typeface)
}
