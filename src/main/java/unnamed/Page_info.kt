/*
 * Immutable pair of a has_next_page flag and an end_cursor string, with data-class equality.
 */
package unnamed

data class Page_info(
    val has_next_page: Boolean,
    val end_cursor: String
)
