/*
 * Feeds a RecyclerView of room devices through an AsyncListDiffer, which matches items by uiBean
 * id and refreshes an item when isSameContent reports a change. submitList hands the new list to
 * the differ, which diffs it off the main thread and then replaces currentList; the item count,
 * view types and binding all read that currentList. An empty list reports one item of view type
 * -1, built as an EmptyStateHolder. Otherwise small device card views are inflated, resized for
 * the triple card style, wrapped in DeviceCardHolder2 and themed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.home.theme.api.getService
import com.calverex.smart.home.ui.light.R
import com.calverex.smart.homepage.light.room.bean.RoomDeviceBean

class RoomDeviceAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Resolved once, on first access; when the service is absent this is null and holders receive
     * null convertLogic and controller.
     */
    private val config: DeviceListConfig? by lazy {
        getService(AbsDeviceListService::class)?.deviceListConfig()
    }

    private val differ: AsyncListDiffer<RoomDeviceBean> by lazy {
        AsyncListDiffer(this, RoomDeviceDiffCallback())
    }

    class RoomDeviceDiffCallback : DiffUtil.ItemCallback<RoomDeviceBean>() {
        override fun areItemsTheSame(oldItem: RoomDeviceBean, newItem: RoomDeviceBean): Boolean {
            // Two beans that both lack a uiBean count as the same item, since null == null.
            return oldItem.uiBean?.id == newItem.uiBean?.id
        }

        override fun areContentsTheSame(oldItem: RoomDeviceBean, newItem: RoomDeviceBean): Boolean {
            return oldItem.isSameContent(newItem)
        }
    }

    fun submitList(list: List<RoomDeviceBean>?) {
        val wasEmpty = differ.currentList.isEmpty()
        // The differ reports changes of its own list only, so the empty-state row is removed or
        // added here when the list stops or starts being empty.
        differ.submitList(list) {
            if (wasEmpty && differ.currentList.isNotEmpty()) notifyItemRemoved(differ.currentList.size)
            if (!wasEmpty && differ.currentList.isEmpty()) notifyItemInserted(0)
        }
    }

    // An empty list still shows one item: the empty-state view
    override fun getItemCount(): Int {
        return if (differ.currentList.isEmpty()) 1 else differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // -1 marks the empty state; every device row takes super's default type, so all cards
        // share one view type.
        return if (differ.currentList.isEmpty()) -1
        else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceCardHolder2) {
            try {
                // Any failure here, such as an index outside currentList, is only logged, and the
                // holder keeps its previous content.
                val bean = differ.currentList[position]
                // This clears roomName on the bean held in the list itself, so the card is bound
                // without a room name.
                bean.uiBean?.roomName = null
                holder.bind(bean.roomId, bean.uiBean, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == -1) {
            return EmptyStateHolder.factory.create(parent)
        }
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.homepage_light_device_list_device_card_small, parent, false
        )
        // Done before the holder is created, so the holder wraps the already resized root.
        adjustItemLayout(view)

        val holder = DeviceCardHolder2.factory.create(
            view as ViewGroup, config?.convertLogic, config?.deviceListController
        )

        // The theme is applied only when a holder is created, not on each bind.
        getService(AbsHomeThemeService::class)?.applyTheme(
            holder.deviceCard() as View, "device_card_s"
        )
        return holder
    }

    // Only the triple card style stretches the card to full width with a minimum height
    private fun adjustItemLayout(rootView: View) {
        if (CardStyleManager.shared.currentStyleConfig()?.cardStyle() != CardStyle.TRIPLE) {
            return
        }
        val layoutParams = rootView.layoutParams ?: RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rootView.layoutParams = layoutParams
        rootView.minimumHeight = dpToPx(rootView, 120)
    }

    private fun dpToPx(view: View, dp: Int): Int {
        val density = view.resources.displayMetrics.density
        // toInt truncates, so 120 dp at density 1.33 gives 159.6 and becomes 159 px.
        return (dp * density).toInt()
    }

    companion object
}
