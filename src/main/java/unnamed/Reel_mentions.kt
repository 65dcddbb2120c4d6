/*
 * Holds one mention's placement (position, z order, size, rotation), its Int flags, a display type
 * string and the mentioned User.
 */
package unnamed

data class Reel_mentions(val x: Double, val y: Double, val z: Int,
                         val width: Double, val height: Double, val rotation: Double,
                         val is_pinned: Int, val is_hidden: Int, val display_type: String,
                         val is_sticker: Int, val is_fb_sticker: Int, val user: User)
