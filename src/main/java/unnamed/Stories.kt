package unnamed

/**
 * Float keeps 24 significant bits, so a created_at near 1.7e9 rounds to a multiple of 128.
 */
data class Stories(val created_at : Float, val id : String, val preview : String,
val src : String, val type : String)
