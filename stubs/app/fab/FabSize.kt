// Stand-in for Material's ExtendedFloatingActionButton size interface (renamed into app.fab).
package app.fab

interface FabSize {
    fun buttonWidth(): Int
    fun buttonHeight(): Int
    fun extendedSpacing(): Int
    fun extraPadding(): Int
}
