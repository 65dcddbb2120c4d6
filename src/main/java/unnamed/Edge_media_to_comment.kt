package unnamed

/**
 * Holds one integer count, with data-class equality, hashing and copy.
 */
data class Edge_media_to_comment (
        val count: Int
)
