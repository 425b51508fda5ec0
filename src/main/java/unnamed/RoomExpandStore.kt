/*
 * Whether each room of the light home's list is unfolded, kept in the app's preferences
 * (light_room_expanded_<roomId>); a room is unfolded until its title row folds it.
 */
package unnamed

import com.calverex.smart.android.base.utils.PreferencesUtil

class RoomExpandStore private constructor() {
    companion object {
        private const val KEY = "light_room_expanded_"

        fun isExpanded(roomId: Long): Boolean = PreferencesUtil.getBoolean(KEY + roomId, true)

        fun setExpanded(roomId: Long, expanded: Boolean) {
            PreferencesUtil.set(KEY + roomId, expanded)
        }
    }
}
