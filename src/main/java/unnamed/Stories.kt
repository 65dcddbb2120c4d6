package unnamed

/**
 * created_at is in seconds; a Double holds it exactly.
 */
data class Stories(val created_at : Double, val id : String, val preview : String,
val src : String, val type : String)
