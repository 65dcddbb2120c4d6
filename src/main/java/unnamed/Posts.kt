package unnamed

/**
 * created_at is in seconds; a Double holds it exactly.
 */
data class Posts(
    val created_at: Double,
    val description: String,
    val height: Int,
    val id: String,
    val preview_low: String,
    val preview_standart: String,
    val short_code: String,
    val src: List<String>,
    val type: String,
    val width: Int
)
