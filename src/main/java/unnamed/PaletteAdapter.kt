/*
 * Shows a list of color swatches in a RecyclerView, with list diffing handled by ListAdapter
 * through PaletteDiffCallback. onCreateViewHolder inflates each row, and onBindViewHolder hands it
 * to bindItem. bindItem tints the swatch, draws a ring around selected items and sends taps to the
 * listener. onCurrentListChanged only logs the old and new list sizes.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.construct.extension.OnPaletteClickListener

class PaletteAdapter (private val listener : OnPaletteClickListener?)
    : ListAdapter<PaletteItem, RecyclerView.ViewHolder>(PaletteDiffCallback){

    companion object {}

    override fun onCurrentListChanged(previousList: List<PaletteItem>, currentList: List<PaletteItem>) {

        L.i(
            "ManualPaletteAdapter",
            "onCurrentListChanged, pre.size: ${previousList.size}, cur.size: ${currentList.size}"
        )

    }




    fun bindItem(holder: PaletteViewHolder, position:Int){
        val item = getItem(position)
        // Colors may be stored without the leading '#'
        val rgb = if (!item.color.contains("#")) {
            Color.parseColor("#" + item.color)
        } else {
            Color.parseColor(item.color)
        }
        holder.colorView.setColorFilter(rgb)

        // selected is nullable, and null is treated as unselected.
        if (item.selected == true) {
            val checkDrawable = GradientDrawable()
            checkDrawable.shape = GradientDrawable.OVAL
            // The ring is a 2dp oval outline in the swatch's own color.
            checkDrawable.setStroke(DisplayUtils.dp2px(holder.itemView.context, 2.0f), rgb)
            holder.checkView.setImageDrawable(checkDrawable)
            holder.checkView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the check view's space, so the row size does not change with
            // selection.
            holder.checkView.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            // Passes the raw color string, without the added '#', and the item's position in the
            // current list.
            val currentPosition = currentList.indexOf(item)
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.onPaletteClick(item.color, currentPosition)
            }

        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder only ever creates PaletteViewHolder.
        bindItem(holder as PaletteViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PaletteViewHolder {
        val view = View.inflate(parent.context, LayoutIds.PALETTE_ITEM, null)
        return PaletteViewHolder(view)
    }


}
