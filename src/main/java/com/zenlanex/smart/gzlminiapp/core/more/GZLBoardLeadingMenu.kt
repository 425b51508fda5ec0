/*
 * Shows a popup menu of board items anchored to a view. The MiniAppPopArrow is configured once at
 * construction, and its content is an inflated layout whose vertical LinearLayout receives one row
 * per item each time show is called. A click on a row calls that item's onClick. When the popup is
 * dismissed, every bound item gets onDismiss once and the list is dropped. All sizes go through
 * dp.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.widget.MiniAppPopArrow
import com.zenlanex.smart.gzlminiapp.open.api.BoardHost
import com.zenlanex.smart.gzlminiapp.open.api.BoardItem

import unnamed.ImageViewTintCompat
import unnamed.IdRes4
import unnamed.LayoutIds2
import unnamed.Logger2

@Keep
class GZLBoardLeadingMenu(private val context: Context, private val miniApp: MiniApp) {
    private val TAG = "GZLBoardLeadingMenu"

    /**
     * Sets the content layout's minimum width. Each row is narrower by padLeft to match the
     * popup's left content padding, so rows are 170dp - 16dp = 154dp wide.
     */
    private val cardWidth = dp(170)
    private val padLeft = dp(16)

    private val popArrow = MiniAppPopArrow(context).apply {
        setThemeStyle(miniApp.getThemeStyle())
        setDismissOnTouchOutside(true)
        setShowArrow(true)
        setCornerRadius(dp(12))
        setContentPadding(padLeft, 0, 0, 0)
        setArrowSize(dp(8))
        setShadowSize(dp(2))
        setBgColor(Color.WHITE)
    }

    /**
     * An empty host passed to every item through attachHost. It overrides nothing.
     */
    private val boardHost = object : BoardHost {}

    private val layoutMain: LinearLayout

    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds2.menu_board_leading, null)
        layoutMain = view.findViewById<LinearLayout>(IdRes4.layout_main).apply {
            showDividers = LinearLayout.SHOW_DIVIDER_NONE
            minimumWidth = cardWidth
        }

        popArrow.setContentView(view)
        // Popup dismissal is the only route to notifyItemsDismiss.
        popArrow.setOnDismissListener {
            notifyItemsDismiss()
        }
    }

    private var boardItems: List<BoardItem>? = null

    private fun bindItems(items: List<BoardItem>) {
        boardItems = items
        itemDismissed = false

        // Clears rows from an earlier show before adding the new ones.
        layoutMain.removeAllViews()
        for (item in items) {
            val params = LinearLayout.LayoutParams(cardWidth - padLeft, dp(48)).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            layoutMain.addView(createItemView(item), params)
            item.attachHost(boardHost)
        }
    }

    private fun createItemView(item: BoardItem): View =
        LayoutInflater.from(context).inflate(LayoutIds2.item_board_menu, layoutMain, false).apply {
            // Forces right padding to zero and keeps the inflated left, top and bottom padding.
            setPadding(paddingLeft, paddingTop, 0, paddingBottom)

            findViewById<ImageView>(IdRes4.iv_icon).run {
                setImageDrawable(item.getIcon())
                // SRC_IN recolours the icon's opaque pixels to CONTENT_COLOR, the same colour as
                // the title.
                ImageViewTintCompat.setTintList(this, ColorStateList.valueOf(CONTENT_COLOR))
                ImageViewTintCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
            }

            findViewById<TextView>(IdRes4.tv_title).run {
                text = item.getTitle()
                setTextColor(CONTENT_COLOR)
            }

            findViewById<View>(IdRes4.iv_more)
                .visibility = View.GONE

            setOnClickListener {
                item.onClick()
            }
        }

    private var itemDismissed = false

    private fun notifyItemsDismiss() {
        // Makes the onDismiss callbacks run at most once for each bound list of items.
        if (itemDismissed) {
            return
        }
        itemDismissed = true
        boardItems?.forEach {
            // A throwing item is only logged, so the remaining items still get onDismiss.
            try {
                it.onDismiss()
            } catch (e: Throwable) {
                Logger2.i(TAG, e.message)
            }
        }
        boardItems = null
    }

    /**
     * Scales by display density, then adds 0.5 before truncating to round to the nearest pixel.
     * For example, 170 at density 2.75 gives 467.5 + 0.5 = 468.
     */
    private fun dp(dp: Int): Int = (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
    ) + 0.5f).toInt()

    fun show(anchor: View?, items: List<BoardItem>) {
        // A null anchor or an empty list returns without rebinding, so earlier rows stay in place.
        if (anchor == null || items.isEmpty()) {
            return
        }
        bindItems(items)
        popArrow.setArrowOffset(dp(16))
        popArrow.showAtAnchor(anchor)
    }

    companion object {
        private const val CONTENT_COLOR = -0x1a000000
    }
}
