/*
 * Shows room video devices as a single-choice list. setDevList replaces the contents and records
 * the id of the first checked device. bindItem draws each row and wires both the row and its check
 * box to selectDevice. selectDevice clears every isChecked flag, checks the tapped device and
 * redraws the list. The callback learns whether the tapped device differs from the id recorded at
 * load time.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.room.adpter.ChooseRoomIpcDevBeanCallBack
import com.calverex.smart.family.room.bean.RoomVideoDevBean
import com.calverex.smart.uispecs.component.CheckBoxWithAnim

class DevListAdapter(
    private val context: Context,
    private val callback: ChooseRoomIpcDevBeanCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setDevList copies the entries in, so later changes to the caller's list are not seen, but
     * the beans themselves are shared.
     */
    private val devList: ArrayList<RoomVideoDevBean> = ArrayList()
    /**
     * Empty when no loaded device was checked; only setDevList writes it, so taps leave it
     * unchanged.
     */
    private var selectedDevId: String = ""

    private fun selectDevice(dev: RoomVideoDevBean) {
        // 取消所有选中状态
        for (item in devList) {
            item.isChecked = false
        }

        // 设置选中设备
        devList.firstOrNull { dev.devId == it.devId }?.isChecked = true
        // True when the tapped id differs from the load-time selection, e.g. load with A checked,
        // then tapping B reports true and tapping A reports false.
        callback?.onSelectionChanged(this.selectedDevId != dev.getDevId())
        // A full redraw is needed because the previously checked row, wherever it sits, must lose
        // its check mark.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.devList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders always come from createItemHolder, so this cast holds.
        this.bindItem(holder as DevViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = this.createItemHolder(group, viewType)
        return holder
    }

    /**
     * Returns the adapter's own list, so callers read the current isChecked flags directly.
     */
    fun getDevListItems(): ArrayList<RoomVideoDevBean> {
        return devList
    }

    fun bindItem(holder: DevViewHolder, position: Int) {
        val bean = devList[position]
        holder.checkBox.setChecked(bean.isChecked)
        Glide.with(this.context).load(bean.getDevIcon())
            .transform(RoundedCornersTransform(DensityUtils.dpToPx(6.0f)))
            .into(holder.icon)
        holder.nameView.setText(bean.getDevName())

        // 独立点击事件处理方法
        val itemClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                selectDevice(bean)
            }
        }

        // 独立复选框点击事件处理方法
        val checkClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                selectDevice(bean)
            }
        }
        holder.itemView.setOnClickListener(itemClickListener)
        holder.checkBox.setOnClickListener(checkClickListener)
        // Order matters: a lone row must hit the all-rounded case before position == 0; with three
        // rows, 0 gets top corners, 2 bottom corners, 1 the plain background.
        when {
            devList.size == 1 -> {
                holder.itemView.setBackgroundResource(R.drawable.family_bg_all_rounded)
            }

            position == 0 -> {
                holder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded)
            }

            position == devList.size - 1 -> {
                holder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded)
            }

            else -> {
                holder.itemView.setBackgroundResource(ColorRes2.itemBackground)
            }
        }
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): DevViewHolder {
        val it = LayoutInflater.from(this.context).inflate(LayoutIds.devItem, parent, false)
        return DevViewHolder(it)
    }

    fun setDevList(list: ArrayList<RoomVideoDevBean>) {
        this.devList.clear()
        this.devList.addAll(list)
        // the first checked device counts as the initial selection
        selectedDevId = this.devList.firstOrNull { it.isChecked }?.devId ?: ""
        this.notifyDataSetChanged()
    }

    inner class DevViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.imvIcon)

        val checkBox: CheckBoxWithAnim = itemView.findViewById<CheckBoxWithAnim>(R.id.checkBox)

        val nameView: TextView = itemView.findViewById<TextView>(R.id.tvDevName)
    }
}
