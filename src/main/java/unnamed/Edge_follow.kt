/*
 * Holds one integer count, compared by value because it is a data class.
 */
package unnamed

data class Edge_follow (
        val count: Int
)
