/*
 * Turns a long press on the attached list into edit mode: it finds the card under the touch, skips
 * presses inside the content of cards not of type 102, vibrates, then passes the location computed
 * from the first visible grid item to the adapter's controller.
 */
package com.calverex.smart.home.adv

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.IGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.card.Location

/**
 * 空白区域监听
 *
 */
class BlankAreaGestureListener(private val adapter: HomeAdvAdapter, private val context: Context) : GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        // 当收到长点击事件时，进入编辑模式
        adapter.attachedRecyclerView?.let {
            val child = it.findChildViewUnder(e.x, e.y)
            // No child or an unknown adapter position gives -1, so getOrNull below returns null
            // instead of throwing.
            val position = child?.let { view ->
                it.getChildAdapterPosition(view)
            } ?: -1
            val cardData = adapter.list.getList().getOrNull(position)

            // 长按在非 102 类型卡片的内容区域内时不处理
            if (child != null && (position == -1 || cardData == null || cardData.cardType != 102) && !adapter.isOutsideCardContent(child, e)) {
                return
            }

            context.vibrate()

            val firstVisibleItemPosition = (it.layoutManager as? IGridLayoutManager)?.findFirstVisibleItemPosition()
                    ?: -1
            // With no grid layout manager or no visible item, editHome receives -1 and -1.
            val location = if (firstVisibleItemPosition != -1) {
                computeEditHomeLocation(it, firstVisibleItemPosition)
            } else {
                Location(-1, -1)
            }
            adapter.controller.editHome(location.index, location.distance)
        }
    }
}
