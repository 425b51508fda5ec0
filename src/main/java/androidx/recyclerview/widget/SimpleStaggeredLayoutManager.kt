/*
 * The phone's home card list: two columns, cards of the wide styles across both (CardViewHolder
 * marks them), opened at the item and offset it is given (index -1: the top).
 */
package androidx.recyclerview.widget

import android.content.Context

class SimpleStaggeredLayoutManager(context: Context, private var index: Int, private val distance: Int) :
    StaggeredGridLayoutManager(2, VERTICAL), IGridLayoutManager {

    // The cards come after the first layout: the position waits for the first layout with items.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (index >= 0 && state.itemCount > 0) {
            scrollToPositionWithOffset(index, if (distance == Int.MAX_VALUE) 0 else distance)
            index = -1
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun findFirstVisibleItemPosition(): Int =
        findFirstVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION

    override fun findLastVisibleItemPosition(): Int =
        findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
}
