/*
 * An unchecked exception that carries the related EncodedImage along with an optional message.
 */
package image.encoding

import image.data.EncodedImage

class EncodedImageException(
    message: String?,
    val encodedImage: EncodedImage
) : RuntimeException(message)
