/*
 * Wraps one url string, so equality and hashing depend only on it.
 */
package unnamed

data class VideoVersions(val url: String)
