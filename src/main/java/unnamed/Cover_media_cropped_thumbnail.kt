/*
 * Immutable value holding one url string, compared by value as a data class.
 */
package unnamed

data class Cover_media_cropped_thumbnail(
    val url: String
)
