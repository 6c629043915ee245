// Stand-in for a renamed library interface (items.SizedItem): an item's size.
package items

interface SizedItem {
    fun size(): Int
}
