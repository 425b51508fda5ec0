/*
 * Draws a horizontal row of equal circles, one per item, filling the one at the selected index
 * with a different colour. Colours, circle diameter and gap come from styled attributes read once
 * at construction (the layout's, else the default style's). The item count drives both the
 * measured size and the drawing, and the selection is redrawn when it changes. Selection can follow a ViewPager2, but the count must be set
 * separately through setItemCount.
 */
package com.calverex.smart.home.adv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.home.adv.R

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.style.DefaultIndicator

) : View(context, attrs, defStyleAttr) {

    /**
     * Starts at -1 so that no circle is highlighted until an index is set.
     */
    private var selectedIndex: Int = -1

    private var itemCount = 0

    private val selectedColor: Int
    private val unSelectedColor: Int
    private val itemSize: Int
    private val itemSpace: Int

    init {
        context.obtainStyledAttributes(attrs, R.styleable.IndicatorView, 0, defStyleAttr).apply {
            selectedColor = getColor(R.styleable.IndicatorView_selectedColor, 0)
            unSelectedColor = getColor(R.styleable.IndicatorView_unSelectedColor, 0)
            itemSize = getDimensionPixelSize(R.styleable.IndicatorView_indicatorSize, 0)
            itemSpace = getDimensionPixelSize(R.styleable.IndicatorView_indicatorSpace, 0)
        }.recycle()

    }

    private val painterDelegate = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val painter by painterDelegate

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The gap appears before, between and after the circles; with size 10, space 6 and 3 items
        // the width is 30 + 24 = 54. The incoming measure specs are not consulted.
        val totalWidth = (itemSize * itemCount) + (itemSpace * (itemCount + 1))
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas?) {
        if (itemCount <= 0) return
        val radius = itemSize / 2f
        // The first circle starts after one leading gap, so with size 10 and space 6 the centres
        // fall at 11, 27 and 43.
        var left = itemSpace
        for (i in 0 until itemCount) {
            painter.color = if (selectedIndex == i) selectedColor else unSelectedColor
            canvas?.drawCircle(left + radius, radius, radius, painter)
            left += (itemSpace + itemSize)
        }
    }

    /**
     * Redraws only when the index actually changes.
     */
    fun setIndex(index: Int) {
        if (selectedIndex != index) {
            selectedIndex = index
            invalidate()
        }
    }

    /**
     * Layout is requested as well as a redraw because the measured width depends on the count.
     */
    fun setItemCount(count: Int) {
        itemCount = count
        postInvalidate()
        requestLayout()
    }

    fun setupWithViewPager(pager: ViewPager2) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setIndex(position)
            }
        })
    }
}
