// Stand-ins for Fresco's ImageFormat constants (renamed into image.format).
package image.format

object ImageFormatType {
    @JvmField val UNKNOWN = Any()
}

object KnownImageFormats {
    @JvmField val JPEG = Any()
    @JvmField val GIF = Any()
    @JvmField val ANIMATED_WEBP = Any()
    @JvmField val XML = Any()
}
