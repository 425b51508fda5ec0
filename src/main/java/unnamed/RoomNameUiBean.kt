/*
 * The room-name header row of a UI spec list; the rows after it belong to that room.
 */
package unnamed

import com.calverex.smart.uispec.list.bean.IUIItemBean

class RoomNameUiBean(val roomName: String?) : IUIItemBean
