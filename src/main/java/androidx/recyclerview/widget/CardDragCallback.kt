/*
 * Drags home cards to a new place in the edit page's card grid (every direction; no swipe). Each
 * step hands the adapter positions to onMove, which moves the card in the list. Dragging can be
 * turned off, as it is while the home follows its default card setup.
 */
package androidx.recyclerview.widget

class CardDragCallback(
    private val layoutManager: IGridLayoutManager,
    private val onMove: (Int, Int) -> Unit,
) : ItemTouchHelper.Callback() {

    private var dragEnabled = true

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A card can be dragged only while it is on screen in the grid.
        val position = viewHolder.bindingAdapterPosition
        if (position < layoutManager.findFirstVisibleItemPosition() || position > layoutManager.findLastVisibleItemPosition()) {
            return 0
        }
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        onMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun isLongPressDragEnabled(): Boolean = dragEnabled
}
