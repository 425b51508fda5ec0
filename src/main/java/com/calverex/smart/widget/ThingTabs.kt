/*
 * The app's tab strip: one tab per page of a ViewPager, in a row that scrolls sideways. Each tab
 * is a cell (the child of the tab row at the page's position) that holds the page's title; tapping
 * a tab selects its page, and the selected tab's title takes the selected colour. The indicator
 * under the selected tab spans the tab (mode 0), its title (mode 1), or a fixed line width
 * (mode 2; a width of 0 draws none).
 */
package com.calverex.smart.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import unnamed.R
import unnamed.WidgetIds

/**
 * setViewPager rebuilds the tab row from the pager's adapter and moves the page listener onto the
 * new pager; that listener and setViewPager both call updateSelection, which recolours every title
 * and invalidates so onDraw redraws a 2 dp bar along the bottom, centred on the cell at the
 * pager's current item. Cells are built only in setViewPager, so pages added to the adapter later
 * appear only after it is called again.
 */
open class ThingTabs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabRow = LinearLayout(context).apply {
        id = WidgetIds.tabContainer
        orientation = LinearLayout.HORIZONTAL
    }
    private var viewPager: ViewPager? = null
    private var indicatorMode = 0
    private var indicatorLineWidth = 0
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.tab_text_selected)
    }
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updateSelection()
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        setWillNotDraw(false)
        addView(tabRow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager) {
        // Detaching from the previous pager first keeps a replaced pager from recolouring these
        // tabs.
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager.addOnPageChangeListener(pageListener)
        tabRow.removeAllViews()
        // With no adapter the row stays empty and onDraw draws nothing, since no child sits at the
        // current item.
        val adapter = pager.adapter ?: return
        // 16 dp of side padding per cell, e.g. 48 px at density 3.
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (i in 0 until adapter.count) {
            val title = TextView(context).apply {
                id = WidgetIds.tabContent
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
            }
            val cell = RelativeLayout(context).apply {
                setPadding(padding, 0, padding, 0)
                // Captures the loop's i so each cell selects its own page.
                setOnClickListener { pager.currentItem = i }
            }
            cell.addView(title, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
            tabRow.addView(cell, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        updateSelection()
    }

    fun setIndicatorMode(mode: Int) {
        indicatorMode = mode
        invalidate()
    }

    fun setIndicatorLineWidth(width: Int) {
        indicatorLineWidth = width
        invalidate()
    }

    private fun updateSelection() {
        // -1 when no pager is set, so no title matches and all take the normal colour.
        val selected = viewPager?.currentItem ?: -1
        for (i in 0 until tabRow.childCount) {
            val title = tabRow.getChildAt(i).findViewById<TextView>(WidgetIds.tabContent)
            title.setTextColor(ContextCompat.getColor(
                context, if (i == selected) R.color.tab_text_selected else R.color.tab_text
            ))
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // getChildAt gives null for an index out of range, such as -1 or a current item past the
        // built cells, and drawing stops there.
        val cell = tabRow.getChildAt(viewPager?.currentItem ?: -1) ?: return
        val title = cell.findViewById<TextView>(WidgetIds.tabContent)
        // The centre is measured from the cell's left within the tab row; a cell at left 120 with
        // width 200 centres the bar at 220.
        val center = cell.left + (cell.width / 2f)
        val width = when (indicatorMode) {
            0 -> cell.width.toFloat()
            1 -> title.width.toFloat()
            else -> indicatorLineWidth.toFloat()
        }
        // Mode 2 with width 0, or a cell or title not yet laid out and so 0 wide, draws no bar.
        if (width <= 0f) return
        val lineHeight = 2 * resources.displayMetrics.density
        canvas.drawRect(center - width / 2, height - lineHeight, center + width / 2, height.toFloat(), indicatorPaint)
    }
}
