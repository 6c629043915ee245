// Stand-in for Fresco's CloseableReference as the decoder names it (renamed into image.references).
package image.references

class CloseableRef : java.io.Closeable {
    override fun close() {}

    companion object {
        @JvmStatic fun closeSafely(ref: CloseableRef?) = ref?.close()
    }
}
