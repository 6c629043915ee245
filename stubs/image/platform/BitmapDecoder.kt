// Stand-in for Fresco's PlatformDecoder (renamed into image.platform).
package image.platform

import android.graphics.Bitmap
import android.graphics.ColorSpace
import image.encoding.EncodedImage
import image.references.CloseableRef

interface BitmapDecoder {
    fun decodeJpeg(image: EncodedImage, config: Bitmap.Config?, length: Int, colorSpace: ColorSpace?): CloseableRef
}
