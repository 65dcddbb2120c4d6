/*
 * Holds one integer count, so two instances are equal exactly when their counts match.
 */
package unnamed

data class Edge_media_preview_like (
        val count: Int
)
