/*
 * Groups a count, a Page_info and a list of edge strings as one value.
 */
package unnamed

data class Edge_media_collections (
        val count: Int,
        val page_info: Page_info,
        val edges: List<String>
)
