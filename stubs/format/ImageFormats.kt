// Stand-in for Fresco's DefaultImageFormats (renamed into format): the JPEG format.
package format

object ImageFormats {
    @JvmField val JPEG = Any()
}
