/*
 * Gives a Drawable that ignores drawing, alpha and color filters, so opacity is its only behavior.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

// Drawable that draws nothing; kind only selects the reported opacity.
class ModeDrawable(@JvmField val kind: Int) : Drawable() {

    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        // Only kind 0 reports transparent; any other value, negatives included, reports opaque,
        // e.g. kind 5 gives -1.
        return when (kind) {
            0 -> -2 // PixelFormat.TRANSPARENT
            else -> -1 // PixelFormat.OPAQUE
        }
    }

    private fun drawLayer(canvas: Canvas) {

    }

    private fun setLayerAlpha(alpha: Int) {

    }

    private fun setLayerFlags(flags: Int) {

    }

    private fun applyFilter(colorFilter: ColorFilter) {

    }

    private fun clearFilter(colorFilter: ColorFilter?) {

    }
}
