/*
 * Shows NormalSceneChooseItem rows in a RecyclerView ListAdapter, which works out list changes
 * with NormalSceneChooseItemDiff.CALLBACK. onCreateViewHolder inflates each row, gives its root a
 * ShakeOnAttachListener built on one shake animation that every row shares, and builds a holder
 * with the click listener and the isCreatedByWeb check. For v6 cells it also sets a fixed height.
 * onBindViewHolder logs the row and hands the item to the holder's bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.home.sort.OnAutomationManageClickListener
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem

class NormalAutomationManageAdapter(
    private val listener: OnAutomationManageClickListener,
    private val isCreatedByWeb: (String?) -> Boolean
) : ListAdapter<NormalSceneChooseItem, RecyclerView.ViewHolder>(
    NormalSceneChooseItemDiff.CALLBACK
) {

    /**
     * Loaded once per adapter from the application context, so every row's attach listener gets
     * the same Animation instance.
     */
    private val shakeAnimation: Animation = AnimationUtils.loadAnimation(AppContext.get(), R.anim.shake)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads from the list last given to the ListAdapter.
        val item = getItem(position)
        val itemView: View? = holder.itemView
        val name: String? = item.name
        L.i(TAG, "onBindViewHolder, holder.itemView: " + itemView + ", position: " + position + ", bindData name: " + name)
        (holder as NormalAutomationManageViewHolder).bind(item)
    }

    /**
     * Each created holder is a NormalAutomationManageViewHolder, which is what the cast in
     * onBindViewHolder relies on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemNormalSceneBinding.inflate(inflater, parent, false)

        binding.getRoot().addOnAttachStateChangeListener(ShakeOnAttachListener(shakeAnimation))

        val holder = NormalAutomationManageViewHolder(binding, listener, isCreatedByWeb)
        // Only v6 cells get the fixed height; other cells keep the height from their layout.
        if (holder.isV6Cell()) {
            holder.cellView()?.let { it.getLayoutParams().height = itemHeight }
        }
        return holder
    }

    /**
     * Values shared by every adapter instance; itemHeight is computed once, when the companion
     * object is first used.
     */
    companion object {
        private val TAG: String = "NormalAutomationManageAdapterV6"

        // Cell height applied to v6-style items
        private val itemHeight: Int = SpanCountCalculator.itemHeight()
    }
}
