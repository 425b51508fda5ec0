/*
 * Builds the device list toolbar items in a fixed order and binds each one to the same controller
 * before returning them. The gridStyle flag goes as is to the layout switch and filter items. The
 * list style item gets its inverse, so exactly one of the two layout items is marked active.
 */
package unnamed

import android.content.Context

import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.ui.IDeviceListController

class DeviceListItemFactory {
    fun buildItems(
        context: Context,
        gridStyle: Boolean,
        controller: IDeviceListController,
        room: IRoomUIBean
    ) : List<DeviceListItem> {
        val result = mutableListOf<DeviceListItem>()
        result += LayoutSwitchItem(context, gridStyle)
        result += ListStyleItem(context, !gridStyle)
        result += SearchItem(context)
        result += AddDeviceItem(context)
        result += SortItem(context)
        result += FilterItem(context, gridStyle)
        result += MoreItem(context)
        result += EditItem(context)
        // Binding happens after the whole list is built, so every item shares one controller.
        result.forEach { it.bindController(controller) }
        return result
    }
}
