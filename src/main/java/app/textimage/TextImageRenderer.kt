package app.textimage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.wrapper.DelegatingHolder
import com.facebook.react.bridge.ReactApplicationContext
import typeface.TypefaceLoader
import typeface.TypefaceStyle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

abstract class TextImageRenderer {

    companion object {
        private val memCache = HashMap<String, Bitmap>()

        @JvmStatic
        @Throws(IOException::class)
        fun renderTextImage(fontFamilyIn: String, textIn: String, size: Int?, color: Int?, context: ReactApplicationContext): String {

            val cacheDir = context.cacheDir.absolutePath + "/"

            // Handle device scale
            val displayMetrics = context.getResources().getDisplayMetrics();
            val density = displayMetrics.density
            // Whole densities drop the decimal: 2.0 gives @2x, while 2.625 gives @2.625x.
            val sizeMult: String = "@" + (if (density == density.toInt().toFloat()) {
                density.toInt().toString()
            } else {
                density.toString()
            }) + "x"
            // Pixel size of the square, e.g. size 24 at density 2.625 gives round(63.0) = 63.
            val xSize = java.lang.Math.round(size!! * density)

            val fileName: String = "${(fontFamilyIn + ":" + textIn + ":" + color).hashCode().toString(32)}_${size.toString()}${sizeMult}.png"
            val filePath = cacheDir + fileName

            val imageUrl = "file://$filePath"

            val imageFile = File(filePath)

            if(imageFile.exists()) {
                return imageUrl
            }

            // Lazily create the shared font manager
            var fontManager = DelegatingHolder.instance
            // Created on first use and stored in DelegatingHolder.instance so that later calls
            // reuse it.
            if (fontManager == null) {
                fontManager = DelegatingHolder(24, TypefaceLoader.DEFAULT)
                DelegatingHolder.instance = fontManager
            }
            val assets = context.assets

            // Text Paint
            val paint = Paint()
            val tfLoader = fontManager.delegate as TypefaceLoader
            val tf = tfLoader.load(fontFamilyIn, TypefaceStyle(0, -1), assets)
            paint.typeface = tf
            paint.color = color!!
            paint.textSize = xSize.toFloat() // This is the size that will be utilized.
            paint.isAntiAlias = true

            val bounds = Rect()
            paint.getTextBounds(textIn, 0, textIn.length, bounds)

            // fontMetrics.bottom is the depth below the baseline, so placing the baseline that far
            // above the bottom edge keeps descenders inside the bitmap.
            val heightMark = xSize - (paint.fontMetrics.bottom.toInt())

            // Width equals height, so text drawn from x 0 that is wider than xSize is cut off on
            // the right.
            val textBitmap = Bitmap.createBitmap(xSize, xSize, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(textBitmap)

            // Place Text in Canvas
            bitmapCanvas.drawText(textIn, 0f, heightMark.toFloat(), paint)

            // Save Bitmap to system file for caching.
            var out: FileOutputStream? = null

            try {
                out = FileOutputStream(imageFile)
                // PNG is a lossless format, the compression factor (100) is ignored
                if (!textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw IOException("PNG compression failed")
                }
                out.flush()
                out.close()

                return imageUrl

            } catch (e: Throwable) {
                if(out != null) {
                    try {
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // Removing the partial file keeps the exists check at the top from returning a
                // broken image on the next call; the original error is then rethrown.
                imageFile.delete()
                throw e

            }

        }
    }
}
