package unnamed

/**
 * Float keeps about seven significant digits, so large created_at values lose precision.
 */
data class Posts(
    val created_at: Float,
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
