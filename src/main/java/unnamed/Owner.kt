/*
 * Immutable value pairing an id with a username, compared by data-class equality.
 */
package unnamed

data class Owner(
    val id: Long,
    val username: String
)
