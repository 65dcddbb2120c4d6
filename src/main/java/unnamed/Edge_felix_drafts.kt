/*
 * Immutable count, Page_info and string list, where equals compares all three values.
 */
package unnamed

data class Edge_felix_drafts(
    val count: Int,
    val page_info: Page_info,
    val edges: List<String>
)
