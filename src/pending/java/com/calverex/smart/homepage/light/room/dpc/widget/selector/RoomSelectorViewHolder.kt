/*
 * Hosts a nested vertical room list and an edit icon inside one row of an outer RecyclerView,
 * sending room taps to roomClick and edit taps to editClick with the row's context. bindRooms
 * gives the items and selected room id to RoomListAdapter, then posts two deferred steps: fitting
 * this row to the outer list's remaining height and, if asked, scrolling the selected room to the
 * top. Posting lets both steps read sizes and positions on a later main-thread pass rather than
 * during the bind.
 */
package com.calverex.smart.homepage.light.room.dpc.widget.selector

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.home.ui.light.R

internal class RoomSelectorViewHolder(
    itemView: View,
    private val roomClick: (RoomBean) -> Unit,
    private val editClick: (content: Context) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val edit: ImageView = itemView.findViewById(R.id.iv_room_selector_edit)
    private val roomRecyclerView: RecyclerView =
        itemView.findViewById(R.id.rv_room_selector_list)

    private val roomRecyclerViewLayoutManager: LinearLayoutManager =
        LinearLayoutManager(itemView.context)

    private val roomListAdapter =
        RoomListAdapter(roomClick)

    init {
        roomRecyclerView.layoutManager = roomRecyclerViewLayoutManager
        roomRecyclerView.adapter = roomListAdapter
        // With no animator, setRooms updates swap rows at once instead of animating them.
        roomRecyclerView.itemAnimator = null
        roomRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        roomRecyclerView.isNestedScrollingEnabled = true

        edit.setOnClickListener {
            editClick(itemView.context)
        }
    }

    fun bindRooms(
        items: List<RoomSelectorItem>,
        currentRoomId: Long,
        ensureSelectedVisible: Boolean,
    ) {
        roomListAdapter.setRooms(items, currentRoomId)

        itemView.post {
            fitHeightToParent()
        }

        if (ensureSelectedVisible) {
            roomRecyclerView.post {
                scrollToRoom(currentRoomId)
            }
        }
    }

    // Stretches the item to the parent list's remaining height, less a 16dp margin.
    private fun fitHeightToParent() {
        // A row not attached to a RecyclerView keeps its current height.
        val parentRecyclerView = itemView.parent as? RecyclerView ?: run {
            return
        }

        // With a parent height of 1000px, bottom padding 20, row top 300 and density 2, this gives
        // 1000 - 20 - 300 - 32 = 648px.
        val availableHeight =
            parentRecyclerView.height -
                    parentRecyclerView.paddingBottom -
                    itemView.top -
                    dpToPx(16)

        if (availableHeight <= 0) {
            return
        }

        val layoutParams = itemView.layoutParams
        // Reassigning layoutParams requests a new layout, so it is done only when the height
        // actually changes.
        if (layoutParams.height != availableHeight) {
            layoutParams.height = availableHeight
            itemView.layoutParams = layoutParams
        }
    }

    private fun dpToPx(dp: Int): Int {
        // The result is truncated, so 16dp at density 2.625 gives 42px.
        return (dp * itemView.resources.displayMetrics.density).toInt()
    }

    private fun scrollToRoom(currentRoomId: Long) {
        val selectedPosition = roomListAdapter.indexOfRoom(currentRoomId)

        if (selectedPosition < 0) {
            return
        }

        // Offset 0 puts the selected row at the top edge of the inner list.
        roomRecyclerViewLayoutManager.scrollToPositionWithOffset(selectedPosition, 0)
    }
}
