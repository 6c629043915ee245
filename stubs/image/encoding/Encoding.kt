// Stand-ins for Fresco's decoding types (renamed into image.encoding): images, decoder interface and quality info.
package image.encoding

import android.graphics.ColorSpace
import image.decoding.DecodeOptions
import image.references.CloseableRef

open class EncodedImage : image.data.EncodedImage() {
    @JvmField var imageFormat: Any? = null
    @JvmField var colorSpace: ColorSpace? = null
    @JvmField var rotationAngle = 0
    @JvmField var exifOrientation = 0
    @JvmField var width = -1
    @JvmField var height = -1

    fun ensureMetadata() {}
}

interface DecodedImage

abstract class DecodedImageBase : DecodedImage {
    @JvmField val extras = HashMap<String, Any>()

    companion object {
        @JvmField val extraKeys: Set<String> = emptySet()
    }
}

class StaticBitmapImage(val bitmap: CloseableRef, val quality: QualityLevel, val rotationAngle: Int, val exifOrientation: Int) : DecodedImageBase()

class QualityLevel

interface EncodedImageDecoder {
    fun decodeImage(encodedImage: EncodedImage, length: Int, qualityInfo: QualityLevel, options: DecodeOptions): DecodedImage?
}
