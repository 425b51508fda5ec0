/*
 * The phone's home card list: two columns, cards of the wide styles across both (CardViewHolder
 * marks them), opened at the item and offset it is given (index -1: the top).
 */
package androidx.recyclerview.widget

import android.content.Context

class SimpleStaggeredLayoutManager(context: Context, index: Int, distance: Int) :
    StaggeredGridLayoutManager(2, VERTICAL), IGridLayoutManager {

    init {
        if (index >= 0) {
            scrollToPositionWithOffset(index, if (distance == Int.MAX_VALUE) 0 else distance)
        }
    }

    override fun findFirstVisibleItemPosition(): Int =
        findFirstVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION

    override fun findLastVisibleItemPosition(): Int =
        findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
}
