/*
 * Holds a profile's text fields, counts and flags with default values; the var fields have private
 * setters, so only code inside Profile can change them.
 */
package unnamed

class Profile {
    val biography: String = ""
    val external_url: String = ""
    val full_name: String = ""
    var followed_by_count: Int = 0
        private set
    var follows_count: Int = 0
        private set
    var id: Long = 0
        private set
    var is_private: Boolean = false
        private set
    var is_verified: Boolean = false
        private set
    var media_count: Int = 0
        private set
    val status: String = ""
    val username: String = ""
    val userpic: String = ""

}
