/*
 * A palette row (layout scene_palette_item): the swatch that is tinted with the colour and the ring
 * shown when the swatch is selected.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R

class PaletteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val colorView: ImageView = itemView.findViewById(R.id.paletteColorView)
    val checkView: ImageView = itemView.findViewById(R.id.paletteCheckView)
}
