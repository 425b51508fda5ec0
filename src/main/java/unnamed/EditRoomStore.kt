/*
 * The room of the device edit page that started device pairing (0: none), which the activation
 * screen preselects for each device it edits.
 */
package unnamed

class EditRoomStore {
    private var editRoomId = 0L

    fun getEditRoomId(): Long = editRoomId

    fun setEditRoomId(roomId: Long) {
        editRoomId = roomId
    }

    companion object {
        @JvmField
        val shared = EditRoomStore()
    }
}
