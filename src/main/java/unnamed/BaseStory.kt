/*
 * Mutable holder with a reel that stays null until set, plus broadcast and status strings that
 * both start empty.
 */
package unnamed

class BaseStory {
    var reel: Reel? = null
    var broadcast = ""
    var status = ""

}
