/*
 * Binds a room device item to a DeviceItemView that is created on the first bind. Later binds
 * reuse that view, updating its position and UI bean instead of rebuilding it. When the item
 * becomes visible, exposure is reported through a lazily created VisibilityTracker.
 */
package unnamed

import android.view.View
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.iternal.IRoomDevicesViewModel
import com.calverex.smart.space.api.listener.IItemViewVisibleListener

internal class RoomDeviceViewHolder2(
    itemView: View,
    viewModel: IRoomDevicesViewModel?
) : BaseRoomDeviceHolder(itemView, viewModel), IItemViewVisibleListener {

    private var deviceView: DeviceItemView? = null

    private val trackerLazy: Lazy<VisibilityTracker> = lazy {
        createTracker()
    }

    private fun getVisibilityTracker(): VisibilityTracker = trackerLazy.value

    private fun createTracker(): VisibilityTracker {
        return VisibilityTracker()
    }

    override fun onBind(bean: Any?) = bindData(bean as RoomDeviceItemBean)

    fun bindData(data: RoomDeviceItemBean) {
        // Items without a uiBean are skipped, leaving any previously bound view content unchanged.
        val uiBean: HomeItemUIBean = data.uiBean ?: return

        val deviceView = deviceView
        if (deviceView == null) {
            this.deviceView = DeviceItemView(
                itemView,
                uiBean,
                bindingAdapterPosition,
                data,
                getViewModel()
            )
        } else {
            deviceView.updatePosition(bindingAdapterPosition)
            deviceView.update(uiBean)
        }
    }

    override fun onItemViewVisible(visible: Boolean) {
        // Exposure is reported only when the item becomes visible and a view model is present;
        // hiding the item does nothing.
        if (visible) {
            getViewModel()?.let { model ->
                getVisibilityTracker().reportExposure(
                    bindingAdapterPosition,
                    bindingAdapter,
                    model
                )
            }
        }
    }
}
