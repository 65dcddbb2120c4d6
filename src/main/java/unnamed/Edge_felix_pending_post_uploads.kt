/*
 * Holds a count, a Page_info and string edges, with the count stored apart from the edges list
 * size.
 */
package unnamed

data class Edge_felix_pending_post_uploads(
    val count: Int,
    val page_info: Page_info,
    val edges: List<String>
)
