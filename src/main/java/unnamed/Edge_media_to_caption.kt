/*
 * Wraps a read-only list of Edges, each of which holds one Node.
 */
package unnamed

data class Edge_media_to_caption (
        val edges: List<Edges>
)
