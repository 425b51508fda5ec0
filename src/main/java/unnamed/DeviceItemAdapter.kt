/*
 * RecyclerView adapter that shows device cards from a list held by an AsyncListDiffer. Submitted
 * lists are diffed by id and by DeviceItemComparator before updates reach the adapter. The
 * IDeviceUIItemView supplies the card layout and binds each item through DeviceCardViewHolder2.
 * Outside normalMode, unselected cards are dimmed; toggling the mode forces a full rebind.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.api.ui.IDeviceUIItemView

class DeviceItemAdapter(
    private val context: Context,
    private val deviceItemView: IDeviceUIItemView
) : RecyclerView.Adapter<DeviceCardViewHolder2>() {

    var normalMode = true
        set(value) {
            // Only a real change triggers a rebind; binds run on a later layout pass, after field
            // is assigned, so they see the new mode.
            if (field != value) {
                notifyDataSetChanged()
            }
            field = value
        }

    /**
     * The differ owns the current list: getItemCount and onBindViewHolder read it, and submitList
     * replaces it after diffing.
     */
    private val differ by lazy {
        AsyncListDiffer<DeviceItemUIBean>(
            this,
            DeviceItemDiffCallback()
        )
    }

    /**
     * One Animation instance is shared by every card's shake listener.
     */
    private val shakeAnimation: Animation = AnimationUtils.loadAnimation(
        context,
        R.anim.homepage_device_management_anim_shake
    )

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(group: ViewGroup, i: Int): DeviceCardViewHolder2 {
        return createItemViewHolder(group, i)
    }

    override fun onBindViewHolder(viewHolder: DeviceCardViewHolder2, position: Int) {
        val deviceItemUIBean = differ.currentList[position]

        // Outside normal mode, unselected items are dimmed
        if (normalMode) {
            viewHolder.itemView.alpha = 1.0f
        } else {
            // For example, in selection mode a selected card stays at alpha 1.0 and the others
            // drop to 0.2.
            if (deviceItemUIBean.isSelect) {
                viewHolder.itemView.alpha = 1.0f
            } else {
                viewHolder.itemView.alpha = 0.2f
            }
        }

        viewHolder.bind(deviceItemView, deviceItemUIBean)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): DeviceCardViewHolder2 {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = inflater.inflate(deviceItemView.layout, parent, false)
        deviceItemView.viewInflated(view)

        if (deviceItemView.supportAnimation()) {
            view.addOnAttachStateChangeListener(
                ShakeAttachListener(shakeAnimation)
            )
        }

        return DeviceCardViewHolder2(view)
    }

    fun submitList(list: List<DeviceItemUIBean>, moved: Boolean? = false) {
        // Submitting the same list instance again is ignored by AsyncListDiffer, so callers must
        // pass a new list.
        differ.submitList(list)
    }

    private class DeviceItemDiffCallback : DiffUtil.ItemCallback<DeviceItemUIBean>() {
        override fun areItemsTheSame(
            oldItem: DeviceItemUIBean,
            newItem: DeviceItemUIBean
        ): Boolean {
            // Matching ids let the differ treat a change as a move or an update rather than a
            // remove plus insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: DeviceItemUIBean,
            newItem: DeviceItemUIBean
        ): Boolean {
            return DeviceItemComparator.areEqual(oldItem, newItem)
        }
    }
}
