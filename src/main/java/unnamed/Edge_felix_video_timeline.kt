/*
 * Immutable count and Page_info, but its edges are Edges objects rather than strings.
 */
package unnamed

data class Edge_felix_video_timeline(
    val count: Int,
    val page_info: Page_info,
    val edges: List<Edges>
)
