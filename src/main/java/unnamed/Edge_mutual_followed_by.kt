/*
 * Pairs an integer count with a list of edge strings as one value.
 */
package unnamed

data class Edge_mutual_followed_by (
        val count: Int,
        val edges: List<String>
)
