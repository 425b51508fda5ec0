/*
 * Feeds a RecyclerView with device cards for one room's function page. New data comes in through
 * update and goes into a diffed list. Item count and binding both read from that list. Every row
 * uses the same layout and a DeviceCardHolder, which gets the controller, click listeners, parent
 * position, room bean and view model passed to this adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.home.adv.bean.ClientDpUiBeanPageBean
import com.calverex.smart.iternal.IRoomDevicesViewModel

/**
 * 设备卡片功能页adapter,每一项都使用同一种设备卡片Holder
 */
class RoomDeviceAdapter constructor(
    private val inflater: LayoutInflater,
    private var editMode: Boolean,
    private val controller: IDeviceListController?,
    private val normalClickListener: (View) -> Unit,
    private val normalLongClickListener: (View) -> Boolean,
    private val parentPosition: Int,
    private val roomDeviceBean: RoomDeviceItemBean,
    private val viewModel: IRoomDevicesViewModel?,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on first access, whether from getItemCount or update, and bound to this adapter at
     * that moment.
     */
    private val list : AsyncDiffSimpleList<ClientDpUiBeanPageBean> by lazy {
        AsyncDiffSimpleList<ClientDpUiBeanPageBean>(ItemDiffCallback()).apply {
            bindAdapter(this@RoomDeviceAdapter)
        }
    }

    override fun getItemCount(): Int {
        return list.itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createDeviceHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createDeviceHolder always returns a DeviceCardHolder,
            // whatever the viewType.
            bindDeviceHolder(holder as DeviceCardHolder,position)
    }


    fun update(data : ArrayList<ClientDpUiBeanPageBean>, editMode: Boolean){
        // A mode change rebinds the rows shown, as the diff sees no change in them.
        if (this.editMode != editMode) {
            this.editMode = editMode
            notifyDataSetChanged()
        }
        // The list diffs the new data against the current items.
        list.submitList(data)
    }


    /**
     * bind device card holder
     */
    fun bindDeviceHolder(holder: DeviceCardHolder, position: Int){
        // Edit mode is the value last passed to update, or the constructor's before any update.
        holder.bind(list.getItem(position),editMode)
    }

    /**
     * 创建
     */
    fun createDeviceHolder(parent: ViewGroup, viewType: Int): DeviceCardHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return DeviceCardHolder(
            inflater.inflate(
                R.layout.home_adv_card_dev_large_function_page, parent, false
            ),
            controller, normalClickListener, normalLongClickListener, parentPosition,roomDeviceBean,viewModel
        )
    }


    /**
     * 按 id 判断是否同一项, 按 toString 判断内容是否相同
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<ClientDpUiBeanPageBean>() {
        override fun areItemsTheSame(oldItem: ClientDpUiBeanPageBean, newItem: ClientDpUiBeanPageBean): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ClientDpUiBeanPageBean, newItem: ClientDpUiBeanPageBean): Boolean {

            // Any field that does not show up in toString will not trigger a rebind when it
            // changes.
            return oldItem.toString() == newItem.toString()
        }

    }


}
