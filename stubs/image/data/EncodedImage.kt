// Stand-in for Fresco's EncodedImage as an exception names it (renamed into image.data).
package image.data

open class EncodedImage
