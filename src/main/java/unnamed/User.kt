/*
 * Holds a user's profile text, numeric id, privacy flag, picture URLs, and edge objects for
 * followers, follows, timeline media and highlight reels.
 */
package unnamed

/**
 * external_url is the only nullable property, so every other field must be supplied non-null.
 */
data class User(val biography : String, val external_url : String?, val edge_followed_by : Edge_followed_by,
val edge_follow: Edge_follow, val full_name: String, val id: Long, val is_private: Boolean, val profile_pic_url: String,
val profile_pic_url_hd: String, val username: String, val edge_owner_to_timeline_media: Edge_owner_to_timeline_media,
val edge_highlight_reels : Edge_highlight_reels)
