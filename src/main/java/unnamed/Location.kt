/*
 * Groups a public-page flag, a name and a slug as one value.
 */
package unnamed

data class Location (
        val has_public_page: Boolean,
        val name: String,
        val slug: String
)
