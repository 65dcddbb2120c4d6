/*
 * Wraps a single User, and instances are compared by that User.
 */
package unnamed

data class Graphql (
        val user: User
)
