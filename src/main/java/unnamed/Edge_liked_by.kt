/*
 * Carries a single integer count, with value-based equality from the data class.
 */
package unnamed

data class Edge_liked_by (
        val count: Int
)
