/*
 * DiffUtil matches room items by id, then treats a matched item as unchanged when title and state
 * are equal.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Item diff callback
 */
object RoomItemDiffCallback : DiffUtil.ItemCallback<RoomItem>() {

    override fun areItemsTheSame(oldItem: RoomItem, newItem: RoomItem) =
        isIdSame(oldItem, newItem)

    fun isIdSame(oldItem: RoomItem, newItem: RoomItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RoomItem, newItem: RoomItem) = isContentSame(oldItem, newItem)

    fun isContentSame(oldItem: RoomItem, newItem: RoomItem): Boolean {
        // Other fields are ignored, so a change only in them triggers no rebind.
        return oldItem.title == newItem.title
                && oldItem.state == newItem.state
    }
}
