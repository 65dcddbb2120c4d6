/*
 * Immutable pair of integer height and width, compared field by field.
 */
package unnamed

data class Dimensions(
    val height: Int,
    val width: Int
)
