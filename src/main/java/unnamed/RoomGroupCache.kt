/*
 * The room groups (tags with their rooms) last loaded by a room settings screen.
 */
package unnamed

import com.calverex.smart.family.bean.RoomGroupBean

object RoomGroupCache {
    @Volatile
    var roomGroups: List<RoomGroupBean> = emptyList()
        private set

    fun saveRoomGroups(groups: List<RoomGroupBean>) {
        roomGroups = ArrayList(groups)
    }
}
