/*
 * The grid of one room in the device list (GridRoomStyleHandler): the room's items from the list's
 * data, as the list's config keeps them for the room (its room filter, then its item filter), each
 * shown with its name. The config's delegates (IDelegateProvider) draw the list's own kinds of
 * rows: when one draws the lamp title (HomeUILampTitle), the room's items come under that title
 * row, which folds the room (RoomExpandStore: a folded room lists no items); a room without items
 * shows the empty row (HomeUIEmpty, for the home's admin with its add button) when one draws it
 * and showEmptyRow is set.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeUIEmpty
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.homepage.light.device.bean.HomeUILampTitle

class RoomGridAdapter(
    context: Context,
    private val config: DeviceListConfig,
    private val showEmptyRow: Boolean,
    private val room: IRoomUIBean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val delegates = config.delegateProvider?.provideDelegates(context).orEmpty()

    /** The rows: the delegates' rows and the room's items. */
    val items: List<Any>? = buildItems()

    private fun drawn(kind: Class<out IHomeUIItem>) = delegates.any { it.itemClass == kind }

    private fun buildItems(): List<Any> {
        val all = serviceOf<AbsDeviceDataService>()?.getDeviceDataApi()?.getDataContainer()?.map?.values?.toList().orEmpty()
        val inRoom = (room as? RoomUIBean)?.let { config.roomFilter?.filterByRoom(all, it) } ?: all
        val rows = ArrayList<Any>()
        if (drawn(HomeUILampTitle::class.java)) rows += HomeUILampTitle(room.id)
        val shown = inRoom.filter { config.homeUIItemFilter?.isShow(it.id) ?: true }
        if (!drawn(HomeUILampTitle::class.java) || RoomExpandStore.isExpanded(room.id)) rows.addAll(shown)
        if (shown.isEmpty() && showEmptyRow && drawn(HomeUIEmpty::class.java)) {
            rows += HomeUIEmpty(serviceOf<AbsFamilyService>()?.getCurrentHomeBean()?.isAdmin == true)
        }
        return rows
    }

    override fun getItemCount(): Int = items!!.size

    /** The delegate that draws the row, by its place among the delegates; -1 for an item. */
    override fun getItemViewType(position: Int): Int = delegates.indexOfFirst { it.itemClass.isInstance(items!![position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType >= 0) delegates[viewType].onCreateViewHolder(parent)
        else ItemViewHolder(inflater.inflate(R.layout.item_device_layout, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = items!![position]) {
            is IHomeUIItem -> delegates[getItemViewType(position)].onBindViewHolder(listOf(row), 0, holder, emptyList())
            is HomeItemUIBean -> (holder as ItemViewHolder).name.text = row.title
        }
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
    }
}
