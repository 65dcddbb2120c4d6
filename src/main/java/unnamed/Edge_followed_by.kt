/*
 * Holds one integer count; equality, hashing and copy all come from it.
 */
package unnamed

data class Edge_followed_by (
        val count: Int
)
