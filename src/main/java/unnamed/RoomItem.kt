/*
 * One row of a room list: the room's id, the title shown and its state.
 */
package unnamed

data class RoomItem(
    val id: Long,
    val title: String?,
    val state: Int,
)
