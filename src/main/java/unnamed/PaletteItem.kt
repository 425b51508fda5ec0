/*
 * One colour swatch of a palette: its colour ("ff0000" or "#ff0000") and whether it is selected
 * (null counts as not selected). PaletteDiffCallback tells swatches apart by colour.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

data class PaletteItem(val color: String, val selected: Boolean? = null)

/** Swatches are the same item when their colour is the same. */
object PaletteDiffCallback : DiffUtil.ItemCallback<PaletteItem>() {
    override fun areItemsTheSame(oldItem: PaletteItem, newItem: PaletteItem): Boolean =
        oldItem.color == newItem.color

    override fun areContentsTheSame(oldItem: PaletteItem, newItem: PaletteItem): Boolean =
        oldItem == newItem
}
