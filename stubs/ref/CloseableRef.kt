// Stand-in for Fresco's CloseableReference (renamed into ref).
package ref

class CloseableRef(val value: Any?) : java.io.Closeable {
    override fun close() {}

    companion object {
        @JvmStatic fun of(value: Any?) = CloseableRef(value)
        @JvmStatic fun closeSafely(ref: CloseableRef?) = ref?.close()
    }
}
