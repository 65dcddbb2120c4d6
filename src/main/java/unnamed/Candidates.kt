/*
 * Immutable value holding a single url string, with equality comparing that url.
 */
package unnamed

data class Candidates(
    val url: String
)
