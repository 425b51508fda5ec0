/*
 * Tells RecyclerView's DiffUtil how to compare list entries of type IUIItemBean when a list is
 * updated. DiffUtil first calls areItemsTheSame to pair old and new entries. It calls
 * areContentsTheSame only for pairs that matched, to decide whether a matched row needs rebinding.
 * Both checks hand ImageTextItem and NumberTextItem pairs to ItemDiffHelper and return false for
 * everything else, so other entries are treated as removed and reinserted on each update.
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
        // Both sides must be of one kind. A mixed pair, such as an ImageTextItem against a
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
        if (oldItem is NumberTextItem && newItem is NumberTextItem) {
            return ItemDiffHelper.numberTextItemsSame(oldItem, newItem)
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
        // Every other pair reaches this line. Those pairs never count as the same item, so
        // DiffUtil does not call areContentsTheSame for them.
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
        // ImageTextItem and NumberTextItem pairs can match, so these are the pairs whose contents
        // ItemDiffHelper compares.
        if (oldItem is ImageTextItem && newItem is ImageTextItem) {
            return ItemDiffHelper.imageTextContentsSame(oldItem, newItem)
        }
        if (oldItem is NumberTextItem && newItem is NumberTextItem) {
            return ItemDiffHelper.numberTextContentsSame(oldItem, newItem)
        }
        // Returning false makes DiffUtil treat a pair as changed and rebind it.
        return false
    }
}
