/*
 * Immutable record of a count, page info and edges held as strings.
 */
package unnamed

data class Edge_felix_pending_draft_uploads(
    val count: Int,
    val page_info: Page_info,
    val edges: List<String>
)
