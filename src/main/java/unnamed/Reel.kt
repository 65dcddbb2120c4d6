/*
 * Immutable reel value holding an id, flags, an items list and counts, with data-class equality
 * and copy.
 */
package unnamed

data class Reel(
    val id: Long,
    val latest_reel_media: Long,
    val expiring_at: Long,
    val seen: Long,
    val can_reply: Boolean,
    val can_gif_quick_reply: Boolean,
    val can_reshare: Boolean,
    val reel_type: String,
    val items: List<Items>,
    val prefetch_count: Int,
    val has_besties_media: Boolean,
    val media_count: Int
)
