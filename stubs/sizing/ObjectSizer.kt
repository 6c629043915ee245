// Stand-in for a renamed cache sizer interface (sizing.ObjectSizer).
package sizing

interface ObjectSizer {
    fun sizeOf(item: Any): Int
}
