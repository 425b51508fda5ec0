/*
 * Builds one bound item view from an adapter without a RecyclerView: createItemView creates a
 * holder for the position's view type and binds it, and createFirstView applies this to position 0
 * only.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.Adapter<RecyclerView.ViewHolder>.createItemView(
        viewGroup: ViewGroup, index: Int): View =
        onCreateViewHolder(viewGroup, getItemViewType(index)).also {
                // The holder is bound before itemView is returned, so the view already shows the
                // data for index.
                onBindViewHolder(it, index)
        }.itemView

fun RecyclerView.Adapter<RecyclerView.ViewHolder>.createFirstView(viewGroup: ViewGroup):
        View? =
        itemCount.also {
                "getView: ${javaClass.simpleName}(${hashCode()}) itemCount is $it".logD()
        }.let {
                when (it) {
                        0 -> null
                        else -> {
                                when {
                                        // Only position 0 is built, even when itemCount is 5; a
                                        // negative count throws.
                                        it > 0 -> createItemView(viewGroup, 0)
                                        else -> throw UnsupportedOperationException("not support view count greater than 1")
                                }
                        }
                }
        }
