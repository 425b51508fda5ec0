/*
 * Lists batch OTA devices grouped by home, with one header row above all the group rows. Position
 * 0 is always the header and positions 1 to items.size map to items[0 until size]. The header
 * shows the total number of device names across all items. Each group row shows the home name and
 * one single-line text label per device name, laid out in a wrapping FlexboxLayout.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean

class BatchOtaListAdapter(private val items: List<BatchOtaListUIBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // One extra row for the header, so an empty list still shows the header, with a count of
        // 0.
        return items.size + 1
    }

    // Position 0 is the header showing the total device count
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomeHeaderViewHolder -> holder.bindCount()
            is DeviceListViewHolder -> {
                // Shift by one to skip the header; for example, position 3 binds items[2].
                val item = items[position - 1]
                holder.bindItem(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.item_batch_ota_header,
                parent, false
            )
            // The total is worked out once, when the header holder is created, and stored in it;
            // bindCount only formats that stored value. For example, items with 2 and 3 names give
            // 5.
            val total = items.sumOf { it.devNameList.size }
            HomeHeaderViewHolder(view, total)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.item_batch_ota_room,
                parent, false
            )
            DeviceListViewHolder(view)
        }
    }

    class DeviceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val roomNameView: TextView = itemView.findViewById(IdRes2.room_name)
        private val devListView: FlexboxLayout = itemView.findViewById(IdRes2.fl_dev_list)

        /**
         * Context.getColor needs API 23, which is why this method carries the API M requirement.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun bindItem(item: BatchOtaListUIBean) {
            roomNameView.text = item.homeName
            // Recycled holders still hold the labels from the item they showed before, so clearing
            // first stops labels piling up across binds.
            devListView.removeAllViews()
            item.devNameList.forEach { devName ->
                val textView = TextView(itemView.context)
                val layoutParam = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The same spacing goes on the end and bottom margins, so labels that wrap to
                    // a new line keep the same gap as labels side by side.
                    marginEnd = textView.resources.getDimensionPixelSize(DimenRes2.dev_name_spacing)
                    bottomMargin = textView.resources.getDimensionPixelSize(DimenRes2.dev_name_spacing)
                }
                textView.layoutParams = layoutParam
                textView.text = devName
                textView.setTextColor(textView.context.getColor(ColorRes2.dev_name_text_color))
                textView.setBackgroundResource(R.drawable.ota_dev_name_text_background)
                // Long device names stay on one line and are cut off with an ellipsis at the end.
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.END
                devListView.addView(textView)
            }
        }
    }

    class HomeHeaderViewHolder(itemView: View, private val itemCount: Int) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable lookup: if the inflated layout has no such view, bindCount sets nothing.
         */
        private val countView: TextView? = itemView.findViewById(IdRes2.tv_dev_count)

        fun bindCount() {
            countView?.text = itemView.context.getString(StringRes2.batch_ota_dev_count, itemCount)
        }
    }

    companion object
}
