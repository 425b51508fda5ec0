package unnamed

/**
 * Generation keyed version of [WorkSpec] id.
 */
internal data class WorkGenerationalId(
    val workSpecId: String,
    val generation: Int
)
