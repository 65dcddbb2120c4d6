/*
 * Wraps exactly one Node, and instances are compared by that Node.
 */
package unnamed

data class Edges (
        val node: Node
)
