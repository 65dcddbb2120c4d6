/*
 * Pairs an image source string with its configured integer width and height.
 */
package unnamed

data class Thumbnail_resources(val src : String, val config_width : Int, val config_height : Int)
