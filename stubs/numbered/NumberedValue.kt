// Stand-in for a protobuf enum-lite interface (renamed into numbered.NumberedValue).
package numbered

interface NumberedValue {
    fun number(): Int
}
