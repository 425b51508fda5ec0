/*
 * Shows a series of guide views one at a time, in ascending priority order. Builder collects
 * unique entries, points each view's positive-click callback at the new layer, then sorts them.
 * start resets the index and calls showCurrentGuide, which skips entries GuideViewChecker reports
 * as already shown for their target view. A positive click on the visible view advances the index.
 * findShowingLayer recovers a layer from a GuideView in the Activity's decor view whose tag is
 * that layer.
 */
package com.calverex.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.android.common.utils.L
import unnamed.GuidePriority
import unnamed.GuideViewChecker

/**
 * 控制层管理器，按照优先级依次展示所维护的 GuideView
 * 调用[start]方法开始展示
 */
class GuideMaskLayer internal constructor() : GuideMaskController {

    companion object {

        private val TAG: String = GuideMaskLayer::class.java.simpleName

        /**
         * 从 Activity 的 DecorView 中获取正在显示的 GuideView 对应的 GuideMaskLayer，
         * 若有多个，返回最后一个
         */
        fun findShowingLayer(ctx: Context): GuideMaskLayer? {
            // ctx must be an Activity, since any other Context makes this cast throw.
            val activity: Activity = ctx as Activity
            var targetLayer: GuideMaskLayer? = null
            activity.window.decorView.run layer@{
                if (this is FrameLayout) this@layer else null
            }?.run {
                // Each match overwrites targetLayer, so the layer of the highest-index child wins.
                for (i in 0 until this.childCount) {
                    this.getChildAt(i).run {
                        if (this is GuideView && this.tag is GuideMaskLayer) {
                            this.tag as GuideMaskLayer
                        } else null
                    }?.apply {
                        targetLayer = this
                        L.i(TAG, "Find showing guide mask layer: $this in index: $i .")
                    }
                }
            }

            return targetLayer
        }

    }

    /**
     * Guide view 和 Priority 的封装类
     */
    internal class PriorityGuideView(private val priority: GuidePriority, val maskView: GuideView)
        : Comparable<PriorityGuideView> {

        override fun compareTo(other: PriorityGuideView): Int {
            // Sorting is ascending by order(), so the entry with the lowest order is shown first.
            return this.priority.order().compareTo(other.priority.order())
        }

        override fun equals(other: Any?): Boolean {
            // Equality compares hash codes only, so entries with the same priority and the same
            // target view count as duplicates.
            return if (other == null || hashCode() != other.hashCode()) {
                false
            } else true
        }

        override fun hashCode(): Int {
            // Combines the priority hash with the target view's hash, so two GuideViews anchored
            // to one target with one priority collide.
            var result = priority.hashCode() + maskView.targetView.hashCode()
            return result
        }

        override fun toString(): String {
            return "PriorityGuideView(priority=$priority, maskView=$maskView)"
        }

    }

    /**
     * 所有關聯的 GuideView
     */
    private var maskViews: MutableList<PriorityGuideView> = ArrayList()

    /**
     * 当前展示的 GuideView 索引
     */
    private var currentIndex = 0

    /**
     * 任务链结束状态，默认为开启状态
     */
    private var loopEnded = false

    /**
     * 获取所有被关联的 GuideView 的总数
     */
    private val count: Int
        get() = maskViews.size

    fun isLoopEnded() = loopEnded

    /**
     * Has next
     *
     * @return Q : 是否還有下一個 GuideView;
     *         A : 目前的索引的下一個索引是否還有對應的 GuideView 要展示
     */
    private fun hasNext(): Boolean {
        // With count 3, index 1 gives 2 < 3, which is true, while index 2 gives 3 < 3, which is
        // false.
        return maskViews.run {
            currentIndex.let { index ->
                index + 1 < count && !isNullOrEmpty()
            }
        }
    }

    /**
     * 展示當前索引的引導提示，已展示過的會自動跳到下一個
     */
    private fun showCurrentGuide() {
        if (loopEnded) return
        val currentMaskViews = maskViews
        val currentIndex = currentIndex
        // An empty list or an out-of-range index ends the loop rather than indexing past the list.
        if (currentMaskViews.isEmpty() || currentIndex >= count) {
            loopEnded = true
            L.w(TAG, "No corresponding guideView to show with latest index:{$currentIndex}, loop end.")
            return
        }
        val guideView = currentMaskViews[currentIndex].maskView
        with(GuideViewChecker) {
            // An unseen target is shown with this layer as its controller, and the loop stays open
            // until a click advances it.
            if (!hasShown(guideView.context, guideView.targetView)) {
                guideView.show(this@GuideMaskLayer)
                return
            } else {
                // Already-shown entries are skipped by recursing. Each call raises the index, so
                // recursion stops at the last entry.
                if (this@GuideMaskLayer.hasNext()) {
                    this@GuideMaskLayer.currentIndex++
                    this@GuideMaskLayer.showCurrentGuide()
                    return
                }
            }
        }
        // Reached only when the current entry was already shown and nothing follows it.
        loopEnded = true
        L.w(TAG, "No corresponding guideView to show with latest index:{$currentIndex}, loop end.")
    }

    /**
     * 開始顯示引導提示啟動全流程
     */
    override fun start() {
        // Resetting the index lets start replay the chain from the first entry.
        currentIndex = 0
        if (count == 0) {
            loopEnded = true
            return
        } else loopEnded = false
        showCurrentGuide()
    }

    /**
     * 提供點撃事件交互的 GuideView，添加到列表末尾
     */
    override fun addGuideView(priority: GuidePriority, maskView: GuideView): GuideMaskLayer {
        // Unlike Builder, this appends without re-sorting, so a later entry goes last whatever its
        // priority.
        val priorityGuideView = PriorityGuideView(priority, maskView)
        // contains relies on the hash-based equals above.
        if (maskViews.contains(priorityGuideView)) {
            L.w(TAG, "$priorityGuideView is already in list: $maskViews, which anchor id is ${priorityGuideView.maskView.targetView.id}")
            return this
        }
        // Wires the view so its positive click advances this layer.
        priorityGuideView.maskView.setOnPositiveClickCallback(clickCallback)
        maskViews.add(priorityGuideView)
        return this
    }

    /**
     * GuideView 的監聽回調
     */
    private val clickCallback = object : GuideView.OnPositiveClickCallback {

        override fun onPositiveClick(clickedView: View) {
            val loopEnded = isLoopEnded()
            // Clicks after the chain has ended are ignored.
            if (loopEnded) return
            if (hasNext()) {
                currentIndex++
                showCurrentGuide()
            } else {
                this@GuideMaskLayer.loopEnded = true
            }
        }

    }

    class Builder {

        /**
         * 組建所有 GuideView
         */
        private val pendingViews = HashSet<PriorityGuideView>()

        /**
         * 添加所有的 GuideView，在 [build] 时根据优先级排序
         *
         * @param priority 對應的優先級
         * @param maskView 要展示的 GuideView
         */
        fun add(priority: GuidePriority, maskView: GuideView): Builder {
            val priorityGuideView = PriorityGuideView(priority, maskView)
            // The HashSet drops duplicates by the same hash-based equality.
            if (!pendingViews.contains(priorityGuideView)) {
                pendingViews.add(priorityGuideView)
            } else {
                L.w(TAG, "$priorityGuideView is already in set.")
            }
            return this
        }

        /**
         * Build guide mask layer
         *
         * @return 根据优先级生成的引导控制层
         */
        fun build(): GuideMaskLayer {
            val finalControl = GuideMaskLayer()
            for (guideStringView in pendingViews) {
                guideStringView.run {
                    // Every view reports clicks to the layer being built, before the entries are
                    // sorted.
                    maskView.setOnPositiveClickCallback(finalControl.clickCallback)
                }
            }
            // Entries that share an order() value keep the HashSet's iteration order, because
            // sorted() is stable.
            finalControl.maskViews = pendingViews.sorted().toMutableList()
            return finalControl
        }
    }

}
