/*
 * Immutable record of a count, a Page_info and a list of string edges.
 */
package unnamed

data class Edge_felix_combined_post_uploads(
    val count: Int,
    val page_info: Page_info,
    val edges: List<String>
)
