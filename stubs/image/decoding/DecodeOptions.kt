// Stand-in for Fresco's ImageDecodeOptions (renamed into image.decoding).
package image.decoding

import android.graphics.Bitmap

class DecodeOptions(@JvmField val bitmapConfig: Bitmap.Config?)
