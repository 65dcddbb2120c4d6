/*
 * Mirrors the data object of a highlights response, with its user as the only field.
 */
package unnamed

/**
 * user is null when the highlights response carries none.
 */
class DataDestaque {
    var user: User? = null
}
