/*
 * One page of the advertisement banner: its image.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView? = view.findViewById(BannerIds.image)
}
