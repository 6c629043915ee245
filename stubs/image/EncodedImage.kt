// Stand-in for Fresco's EncodedImage (renamed into image): the members an R8-merged producer calls.
package image

import android.graphics.ColorSpace

class EncodedImage(val ref: ref.CloseableRef?) {
    @JvmField var imageFormat: Any? = null
    @JvmField var colorSpace: ColorSpace? = null

    fun parseMetadataIfNeeded() {}
    fun parseMetadata() {}
    fun close() {}
}
