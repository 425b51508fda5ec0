/*
 * Tells RecyclerView's DiffUtil how to compare list entries of type IUIItemBean when a list is
 * updated. DiffUtil first calls areItemsTheSame to pair old and new entries. It calls
 * areContentsTheSame only for pairs that matched, to decide whether a matched row needs rebinding.
 * Both checks hand ImageTextItem pairs to ItemDiffHelper and return false for everything else, so
 * other entries are treated as removed and reinserted on each update.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

import com.calverex.smart.uispec.list.bean.IUIItemBean

class ItemDiffCallback: DiffUtil.ItemCallback<IUIItemBean>() {
    override fun areItemsTheSame(
        oldItem: IUIItemBean,
        newItem: IUIItemBean
    ): Boolean {
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        // Both sides must be ImageTextItem. A mixed pair, such as an ImageTextItem against a
        // NumberTextItem, falls through and returns false.
        if (oldItem is ImageTextItem && newItem is ImageTextItem) {
            val equals = ItemDiffHelper.imageTextItemsSame(oldItem, newItem)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            return equals
        }
        // The comparison of number items is run but its result is not used.
        if (oldItem is NumberTextItem && newItem is NumberTextItem) {
            ItemDiffHelper.numberTextItemsSame(oldItem, newItem)
        }
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        // Every pair that is not two ImageTextItems reaches this line, including two
        // NumberTextItems. Those pairs never count as the same item, so DiffUtil does not call
        // areContentsTheSame for them.
        return false
    }

    override fun areContentsTheSame(
        oldItem: IUIItemBean,
        newItem: IUIItemBean
    ): Boolean {
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        // DiffUtil sends only pairs already matched by areItemsTheSame to this method. Only
        // ImageTextItem pairs can match, so these are the pairs whose contents ItemDiffHelper
        // compares.
        if (oldItem is ImageTextItem && newItem is ImageTextItem) {
            return ItemDiffHelper.imageTextContentsSame(oldItem, newItem)
        }
        // The comparison of number items is run but its result is not used.
        if (oldItem is NumberTextItem && newItem is NumberTextItem) {
            ItemDiffHelper.numberTextContentsSame(oldItem, newItem)
        }
        // Returning false makes DiffUtil treat a pair as changed and rebind it.
        return false
    }
}
