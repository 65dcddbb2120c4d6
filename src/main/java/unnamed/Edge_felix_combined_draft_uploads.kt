/*
 * Immutable record of a count, a Page_info and edges kept as plain strings.
 */
package unnamed

data class Edge_felix_combined_draft_uploads(
    val count: Int,
    val page_info: Page_info,
    val edges: List<String>
)
