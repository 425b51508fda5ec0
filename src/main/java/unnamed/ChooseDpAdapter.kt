/*
 * Shows a device's data points as rows, each with a name:value label and a checkbox. update
 * replaces the whole list and every row is bound by position. A tap asks the callback whether the
 * point ends up chosen, and the answer is written back into the bean.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.datadashboard.adapter.ChooseDpBeanCallBack
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceChooseDpBean
import com.calverex.smart.uispecs.component.CheckBoxWithAnim

class ChooseDpAdapter(
    private val context: Context,
    private val callback: ChooseDpBeanCallBack?
) :
    RecyclerView.Adapter<ChooseDpAdapter.ChooseDpViewHolder>() {

    private val dataList = arrayListOf<DeviceChooseDpBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseDpViewHolder {
        return createDpViewHolder(parent, viewType)
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear only after a
     * notify call.
     */
    fun getDataList() = dataList

    override fun onBindViewHolder(holder: ChooseDpViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    fun createDpViewHolder(parent: ViewGroup, viewType: Int): ChooseDpViewHolder {
        val itemView =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.device_dashboard_choose_dev_dp_item,
                    parent,
                    false
                )
        return ChooseDpViewHolder(itemView, callback = callback)
    }


    override fun getItemCount() = dataList.size


    @SuppressLint("NotifyDataSetChanged")
    fun update(arrayList: ArrayList<DeviceChooseDpBean>) {
        dataList.clear()
        dataList.addAll(arrayList)
        notifyDataSetChanged()
    }


    class ChooseDpViewHolder(itemView: View, private val callback: ChooseDpBeanCallBack?) :
        RecyclerView.ViewHolder(itemView) {
        private val displayText: TextView = itemView.findViewById(R.id.tvDisplay)
        private val checkBox: CheckBoxWithAnim = itemView.findViewById(R.id.checkBox)

        fun bind(dp: DeviceChooseDpBean) {
            displayText.text = "${dp.dpName}:${dp.dpValue}"
            checkBox.isChecked = dp.isChoosed
            itemView.setOnClickListener {
                // The callback gets the chosen state from before the tap, and the box is checked
                // only when it returns true. A null callback therefore always unchecks. Example:
                // an unchecked row whose callback returns true becomes checked.
                checkBox.isChecked = callback?.onClick(dp.isChoosed) == true
                // Stores the result in the bean so a rebind after scrolling shows the same state.
                dp.isChoosed = checkBox.isChecked
            }
            // Direct taps on the checkbox follow the same rule as taps on the row.
            checkBox.setOnClickListener {
                checkBox.isChecked = callback?.onClick(dp.isChoosed) == true
                dp.isChoosed = checkBox.isChecked
            }
        }
    }
}
