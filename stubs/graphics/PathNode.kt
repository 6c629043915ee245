// Stand-in for androidx.core's PathParser.PathDataNode (renamed into graphics): a command and its values.
package graphics

class PathNode(@JvmField val type: Char, @JvmField val params: FloatArray) {
    constructor(node: PathNode) : this(node.type, node.params)
}
