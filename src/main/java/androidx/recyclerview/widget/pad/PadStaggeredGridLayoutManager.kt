/*
 * The pad's home card list: three columns, full-width cards across all of them.
 */
package androidx.recyclerview.widget.pad

import androidx.recyclerview.widget.IGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class PadStaggeredGridLayoutManager : StaggeredGridLayoutManager(3, VERTICAL), IGridLayoutManager {

    override fun findFirstVisibleItemPosition(): Int =
        findFirstVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION

    override fun findLastVisibleItemPosition(): Int =
        findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
}
