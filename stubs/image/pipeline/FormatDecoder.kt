// Stand-in for Fresco's DefaultImageDecoder (renamed into image.pipeline).
package image.pipeline

import image.decoding.DecodeOptions
import image.encoding.DecodedImage
import image.encoding.EncodedImage

interface FormatDecoder {
    val platformDecoder: Any?
    val xmlDecoder: Any?

    fun decodeDefault(encodedImage: EncodedImage, options: DecodeOptions): DecodedImage?
}
