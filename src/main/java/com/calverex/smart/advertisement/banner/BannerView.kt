/*
 * The advertisement banner carousel: a ViewPager2 of the adapter's pages with an optional dot
 * indicator over its bottom. setData shows a list from the start position; start() turns to the
 * next page every loop time (wrapping to the first) while auto loop is on, stop() halts that, and
 * destroy() also drops the pages. A tap on a page goes to the banner listener with its item, and
 * page changes go to the added page-change listeners and the indicator. Page turns take
 * scrollTime ms (ScrollSpeedManger).
 */
package com.calverex.smart.advertisement.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.advertisement.banner.indicator.CircleIndicator
import com.calverex.smart.advertisement.banner.listener.OnBannerListener
import com.calverex.smart.advertisement.banner.listener.OnPageChangeListener
import com.calverex.smart.advertisement.util.ScrollSpeedManger
import unnamed.BannerIndicatorStyle
import unnamed.BaseBannerAdapter

/**
 * setAdapter has to come first, because setData, setOnBannerListener and the loop task all read
 * the lateinit adapter, which throws before it is set. The loop is one Runnable that reposts
 * itself on this view's queue, so start, stop and destroy steer it only through postDelayed and
 * removeCallbacks. The indicator follows the pager through a page callback registered once at
 * construction, while setData sets its count and first dot directly.
 */
open class BannerView<T, BA : BaseBannerAdapter<T, *>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewPager2 = ViewPager2(context)
    lateinit var adapter: BA
        private set
    var scrollTime = 600
    private var autoLoop = true
    private var loopTime = 3000L
    private var startPosition = 0
    private var indicator: CircleIndicator? = null
    private var indicatorStyle: BannerIndicatorStyle? = null
    private val loopTask = object : Runnable {
        override fun run() {
            val count = adapter.itemCount
            // Turns only while auto loop is on and there are at least two pages; with 3 pages,
            // page 2 goes to (2 + 1) % 3 = 0. If either check fails it does not repost, so the
            // loop ends until start runs again.
            if (autoLoop && count > 1) {
                viewPager2.currentItem = (viewPager2.currentItem + 1) % count
                postDelayed(this, loopTime)
            }
        }
    }

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.setCurrent(position)
            }
        })
        ScrollSpeedManger.applyScrollSpeed(this)
    }

    fun setAdapter(adapter: BA): BannerView<T, BA> {
        this.adapter = adapter
        viewPager2.adapter = adapter
        return this
    }

    fun setData(list: List<T>): BannerView<T, BA> {
        adapter.setDatas(list)
        indicator?.setCount(list.size)
        if (list.isNotEmpty()) {
            // Clamps the start position to the list, so 5 with 3 items shows page 2; false jumps
            // there without animation.
            viewPager2.setCurrentItem(startPosition.coerceIn(0, list.size - 1), false)
            // setCount has just reset the dots to 0, so the shown page is marked again here.
            indicator?.setCurrent(viewPager2.currentItem)
        }
        return this
    }

    fun setAutoLoop(autoLoop: Boolean): BannerView<T, BA> {
        this.autoLoop = autoLoop
        return this
    }

    fun setLoopTime(loopTime: Long): BannerView<T, BA> {
        this.loopTime = loopTime
        return this
    }

    fun setStartPosition(position: Int): BannerView<T, BA> {
        startPosition = position
        return this
    }

    fun setIndicator(indicator: CircleIndicator): BannerView<T, BA> {
        // Drops any earlier indicator so only one is attached; the new one sits over the pager at
        // bottom centre.
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        return this
    }

    fun setIndicatorStyle(style: BannerIndicatorStyle): BannerView<T, BA> {
        indicatorStyle = style
        return this
    }

    fun setIndicatorRadius(radius: Float): BannerView<T, BA> {
        // Reaches only an indicator already set; before setIndicator it does nothing.
        indicator?.radius = radius
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener<T>): BannerView<T, BA> {
        adapter.setOnBannerListener(listener)
        return this
    }

    fun addOnPageChangeListener(listener: OnPageChangeListener): BannerView<T, BA> {
        // Each call registers a new callback that is kept nowhere, so adding the same listener
        // twice makes it hear every event twice.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = listener.onPageSelected(position)

            override fun onPageScrollStateChanged(state: Int) = listener.onPageScrollStateChanged(state)
        })
        return this
    }

    fun start(): BannerView<T, BA> {
        // Removing first keeps repeated start calls from queuing a second loop.
        removeCallbacks(loopTask)
        if (autoLoop) {
            postDelayed(loopTask, loopTime)
        }
        return this
    }

    fun stop(): BannerView<T, BA> {
        removeCallbacks(loopTask)
        return this
    }

    fun destroy() {
        stop()
        // With the adapter detached, the pager shows no pages until setAdapter attaches one again.
        viewPager2.adapter = null
    }
}
