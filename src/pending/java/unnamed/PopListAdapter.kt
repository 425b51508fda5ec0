/*
 * Shows a mixed list of PopListItem rows in a RecyclerView, with one row layout for each item
 * subtype. getItemViewType maps each subtype to a code of 0, 1 or 2, and onCreateViewHolder
 * inflates the matching binding for that code. onBindViewHolder then casts the item back according
 * to the holder's class, so these three mappings must stay in step. submitList replaces the shared
 * items list and lets DiffUtil send only the changed rows, and every holder passes taps to
 * onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.bean.PopListItem

class PopListAdapter(
    private val onItemClick: (PopListItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 当前显示的数据，由 submitList 通过 DiffUtil 更新
    private val items = mutableListOf<PopListItem>()

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must cover every PopListItem subtype; a new subtype
        // will not compile until it gets a code here and in onCreateViewHolder.
        return when (items[position]) {
            is PopListItem.PrimarySecondary -> 0
            is PopListItem.TitleOnly -> 1
            is PopListItem.TitleArrow -> 2
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The codes must match getItemViewType exactly; any other value throws through error().
        return when (viewType) {
            0 -> PrimarySecondaryHolder(
                PrimarySecondaryItemBinding.inflate(inflater, parent, false)
            )

            1 -> TitleOnlyHolder(
                TitleOnlyItemBinding.inflate(inflater, parent, false)
            )

            2 -> TitleArrowHolder(
                TitleArrowItemBinding.inflate(inflater, parent, false)
            )

            else -> error("Invalid view type=$viewType")
        }
    }

    fun  submitList(
        list: List<PopListItem>,
        scrollToTop: Boolean,
        onScrollToTop: (() -> Unit)?
    ) {
        // 计算新旧列表的差异
        val diff = DiffUtil.calculateDiff(DiffCallback(items, list))

        // 更新数据集合
        items.clear()
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter until the next submitList.
        items.addAll(list)

        // 派发更新到适配器
        diff.dispatchUpdatesTo(this)

        // The adapter does not scroll by itself; the caller's callback runs after the updates are
        // dispatched, and a null callback does nothing.
        if (scrollToTop) {
            onScrollToTop?.invoke()
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is PrimarySecondaryHolder -> holder.bind(items[position] as PopListItem.PrimarySecondary)
            is TitleOnlyHolder -> holder.bind(items[position] as PopListItem.TitleOnly)
            is TitleArrowHolder -> holder.bind(items[position] as PopListItem.TitleArrow)
        }
    }

    private companion object

    // ================= ViewHolders =================

    private inner class PrimarySecondaryHolder(
        private val binding: PrimarySecondaryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PopListItem.PrimarySecondary) {
            binding.title.text = item.title
            item.titleColor?.let { binding.title.setTextColor(it) }
            item.subtitleColor?.let { binding.subtitle.setTextColor(it) }

            // Both branches set visibility because holders are recycled, and a row hidden for one
            // item must show again for the next.
            if (item.subtitle.isNullOrBlank()) {
                binding.subtitle.visibility = View.GONE
            } else {
                binding.subtitle.visibility = View.VISIBLE
                binding.subtitle.text = item.subtitle
            }

            // showTip is nullable, and null is treated the same as false.
            if (item.showTip == true) {
                binding.tip.visibility = View.VISIBLE
            } else {
                binding.tip.visibility = View.GONE
            }

            binding.root.setBackgroundResource(item.backgroundRes)
            // The listener is set again on every bind, so a recycled row reports the item it shows
            // now.
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    private inner class TitleOnlyHolder(
        private val binding: TitleOnlyItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PopListItem.TitleOnly) {
            binding.title.text = item.title

            binding.root.setBackgroundResource(item.backgroundRes)
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    private inner class TitleArrowHolder(
        private val binding: TitleArrowItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PopListItem.TitleArrow) {
            binding.title.text = item.title

            binding.root.setBackgroundResource(item.backgroundRes)
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    // ================= DiffUtil =================

    private class DiffCallback(
        private val oldList: List<PopListItem>,
        private val newList: List<PopListItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            // Rows are matched only by id, so rows with equal ids are treated as the same row even
            // if their other fields differ.
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            // This uses PopListItem's equals; when it returns false, DiffUtil rebinds the whole
            // row without a payload, since getChangePayload is not overridden.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
