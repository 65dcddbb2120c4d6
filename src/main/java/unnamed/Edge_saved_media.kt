/*
 * Groups a count, a Page_info and a read-only list of Edges.
 */
package unnamed

data class Edge_saved_media (
        val count: Int,
        val page_info: Page_info,
        val edges: List<Edges>
)
