// Stand-in for a JSON tree node (renamed).
package nodes

interface DataNode {
    fun asText(): String
}
