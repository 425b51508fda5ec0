/*
 * Describes a room row in a space layout list; B and b0 both treat another item as matching only
 * when it is a RoomLayoutItem with equal roomId.
 */
package unnamed

import com.calverex.smart.space.api.bean.ExtData
import com.calverex.smart.space.api.model.ISpaceLayoutUIModel

class RoomLayoutItem(private val roomId: Long) : BaseSpaceLayoutModel<ExtData>() {

    override fun B(item: ISpaceLayoutUIModel<*>): Boolean {
        return item is RoomLayoutItem && roomId == item.roomId
    }

    override fun E(): Int {
        return 69888
    }

    override fun b0(item: ISpaceLayoutUIModel<*>): Boolean {
        return item is RoomLayoutItem && roomId == item.roomId
    }
}
