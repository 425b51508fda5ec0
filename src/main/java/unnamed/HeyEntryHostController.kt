/*
 * Places an AI entry view in a bottom-docked FrameLayout inside the activity's fl_main container,
 * above the tab bar, and shows or hides it as the current tab and service capabilities change.
 * setCurrentTab and refresh decide visibility through shouldShowEntry. showEntry lazily builds the
 * container and entry, zeroes the tabcontent bottom padding and pushes every registered
 * RecyclerView up by the retreat height. Layout listeners on the container, the tabs view and each
 * RecyclerView keep retreatHeight, the container's bottom margin and the list padding in step as
 * sizes change. The saved tabcontent padding, the weak target set and the listener references are
 * shared state that restoreContentPadding and release undo; release should come last because it
 * drops every reference.
 */
package unnamed

import android.app.Activity
import android.content.res.Resources
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.ai.assistant.api.HeyEntryContentRetreatHost
import com.calverex.smart.ai.assistant.api.HeyEntryMorphAware
import com.calverex.smart.ai.assistant.api.HeyEntryMorphHost
import com.calverex.smart.ai.assistant.api.HeyEntryMorphRegistry
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService

import java.util.Collections
import java.util.WeakHashMap

/**
 * 主框架 AI 入口吸底控制器。
 *
 * 通过 [setCurrentTab] 和 [refresh] 管理入口的显示/隐藏，
 * 通过 [registerRetreatTarget] / [unregisterRetreatTarget] 管理需要上推的列表。
 */
class HeyEntryHostController(private val activity: Activity) : HeyEntryMorphRegistry, HeyEntryContentRetreatHost {

    // ========== 核心视图 ==========
    private var hostContainer: FrameLayout? = null  // 吸底容器（加入 fl_main 的 FrameLayout）
    /**
     * Stays null until showEntry creates it; once it is non-null, later showEntry calls skip
     * building the wrapper and only re-show the container.
     */
    private var entryView: View? = null              // 入口 View
    private var entryWrapper: LinearLayout? = null   // 包裹层，不裁剪子 View，防止阴影被裁剪
    private var morphHost: HeyEntryMorphHost? = null
    private var touchTargetView: View? = null        // 触摸命中判定区域

    // ========== 状态管理 ==========
    private var currentTab: String? = null           // 当前 Tab 标识（由 setCurrentTab 设置）
    /**
     * Read only by getRetreatHeight; release resets it to false.
     */
    private var hasCustomHeight = false              // 为 true 时优先使用 retreatHeight

    // ========== 上推 + Insets ==========
    private var retreatHeight = 0                     // 容器布局后算出的有效上推高度
    /**
     * Backed by a WeakHashMap, so a RecyclerView that is garbage-collected without
     * unregisterRetreatTarget drops out of the set; add returns false for a duplicate.
     */
    private val retreatTargets = Collections.newSetFromMap(WeakHashMap<RecyclerView, Boolean>())  // 已注册上推目标集合
    private var paddedTabContent: ViewGroup? = null                // 当前被 padding 的 tabcontent
    /**
     * Captured only the first time applyContentPadding pads a given tabcontent, so repeated calls
     * never overwrite the original value with the zeroed one.
     */
    private var savedPaddingBottom = 0                        // 恢复 tabcontent 底部内边距
    private var savedClipToPadding = true                   // 恢复 tabcontent 裁剪行为
    /**
     * Marks where the insets listener is installed, while paddedTabContent marks where padding was
     * changed and is nulled on restore, so the two can differ.
     */
    private var tabContent: ViewGroup? = null                // 缓存 android.R.id.tabcontent，避免重复安装监听
    private var tabsView: View? = null                        // tabs 引用
    private var tabsLayoutListener: View.OnLayoutChangeListener? = null  // 监听 tabs 高度变化

    // ========== 触摸分发 ==========
    private var touchInTarget = false  // 当前触摸序列是否落在 touchTargetView 矩形内

    /**
     * 上推高度：默认取资源值；hasCustomHeight 为 true 且 retreatHeight 有效时取 retreatHeight。
     */
    private fun getRetreatHeight(): Int {
        // Example: with hasCustomHeight true and retreatHeight still 0 before the first container
        // layout, the resource minimum is returned; once a layout sets retreatHeight to 180, 180
        // is returned.
        var result = activity.resources.getDimensionPixelSize(HeyEntryDimens.retreatMinHeight)
        if (hasCustomHeight) {
            if (retreatHeight <= 0) {
                return result
            }
            result = retreatHeight
        }
        return result
    }

    private val familyService by lazy {
        serviceOf(AbsFamilyService::class)
    }

    // --- 展示规则 ---

    /**
     * 判断是否应在当前上下文中显示 AI 入口。
     * 展示条件：DeviceInfo4.isRestricted() 为 false + 支持混合家庭 + 支持全屋 + Tab 在白名单内。
     */
    private fun shouldShowEntry(): Boolean {
        // Any failing check returns false, which makes refresh hide the entry and clear all list
        // padding.
        if (DeviceInfo4.isRestricted()) return false
        val wholeHouseService = getWholeHouseService()
        if (wholeHouseService == null || !wholeHouseService.isSupportMixHome()) return false
        val wholeHouseServiceAgain = getWholeHouseService()
        if (wholeHouseServiceAgain == null || !wholeHouseServiceAgain.isSupportWholeHouse()) return false
        // A null tab, as before the first setCurrentTab or after release, always hides the entry.
        val tab = currentTab ?: return false
        // Exact string match against allowedTabs: "thing_device" shows the entry, while any other
        // value hides it.
        return allowedTabs.contains(tab)
    }

    /**
     * 判定是否应把内容上推到入口上方：入口容器可见且满足展示条件。
     */
    private fun shouldApplyRetreat(): Boolean {
        val hostContainer = hostContainer ?: return false
        // Visibility is checked first, so the service lookups are skipped while the container is
        // GONE or not yet created; a hidden entry therefore yields a padding target of 0 for every
        // list.
        return hostContainer.visibility == View.VISIBLE && shouldShowEntry()
    }

    // --- 入口显示/隐藏 ---

    /** 显示入口：创建/复用入口视图，设置可见性，应用上推。 */
    private fun showEntry() {
        // Returns early without touching any padding when fl_main cannot be found.
        val container = ensureHostContainer() ?: return

        if (entryView == null) {
            val host = morphHost
            // When an active morph host exists, no entry view is created here and only the
            // container visibility and padding below are updated.
            if (host == null || !host.isActive()) {
                val enableService = getEnableService()
                if (enableService == null) {
                    L.w(TAG, "showEntry: getAIHomeEntryView returned null, skip")
                    return
                }
                val view = enableService.getAIHomeEntryView(activity)
                if (view == null) {
                    L.w(TAG, "showEntry: getAIHomeEntryView returned null, skip")
                    return
                }
                // Assigned before wrapping so later calls skip creation; the registry is handed
                // only to views that implement HeyEntryMorphAware.
                entryView = view
                (view as? HeyEntryMorphAware)?.bindMorphRegistry(this)

                // Clipping is off on the wrapper so the entry's shadow can draw outside its
                // bounds.
                val wrapper = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    clipChildren = false
                    clipToPadding = false
                }
                entryWrapper = wrapper
                activity.resources.getDimensionPixelSize(HeyEntryDimens.hostElevation)

                wrapper.addView(
                    view,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                // Clears earlier children so the container holds just the wrapper, the
                // single-child case that onHostLayoutChanged treats as the plain state.
                container.removeAllViews()
                container.addView(
                    wrapper,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                )
            }
        }

        // 显示容器并同步内容区与列表的上推 padding
        container.visibility = View.VISIBLE
        // The container is made VISIBLE before these calls because reapplyAllPadding reads that
        // visibility through shouldApplyRetreat; in the other order the lists would get padding 0.
        applyContentPadding()
        reapplyAllPadding()
    }

    /** 隐藏入口：设为 GONE，恢复 tabcontent 并清除所有上推。 */
    private fun hideEntry() {
        // Set to GONE first so reapplyAllPadding below computes a zero target for every list.
        hostContainer?.visibility = View.GONE
        restoreContentPadding()
        reapplyAllPadding()   // 同步清除已注册列表的上推 padding
    }

    /**
     * 触摸事件分发：按下时若落在 touchTargetView 矩形内，整个触摸序列都不交给 morphHost；
     * 否则委托 morphHost 处理。
     */
    fun interceptTouch(ev: MotionEvent): Boolean {
        // With no morph host, touches are never consumed here.
        val host = morphHost ?: return false
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Hit-testing runs only on ACTION_DOWN, so a drag that starts on the target and then
            // leaves it is still not delegated to the host.
            touchInTarget = isTouchInsideTarget(ev)
        }
        if (touchInTarget) return false
        return host.onTouchEvent(ev)
    }

    /** 判断触摸坐标是否落在 touchTargetView 的矩形区域内。 */
    private fun isTouchInsideTarget(ev: MotionEvent): Boolean {
        val target = touchTargetView ?: return false
        if (target.visibility != View.VISIBLE || target.width == 0 || target.height == 0) return false
        val loc = IntArray(2)
        target.getLocationOnScreen(loc)
        // Compares rawX/rawY with getLocationOnScreen, edges inclusive; a 300x120 target at
        // (100,2000) accepts rawX 100..400 and rawY 2000..2120.
        return ev.rawX >= loc[0] && ev.rawX <= loc[0] + target.width &&
               ev.rawY >= loc[1] && ev.rawY <= loc[1] + target.height
    }

    // --- Padding 管理 ---

    /**
     * 保存 tabcontent 原有的底部内边距与裁剪行为，然后关闭裁剪并把底部内边距归零。
     */
    private fun applyContentPadding() {
        L.i(TAG, "applyContentPadding: currentHostHeight=$retreatHeight")
        // Runs first so that tabContent is resolved before it is read below.
        installInsetsListener()

        val tabContent = tabContent
        if (tabContent == null) {
            L.w(TAG, "applyContentPadding: tabcontent not found")
            return
        }

        // The identity check prevents a second save that would record the already-zeroed padding
        // as the original.
        if (paddedTabContent === tabContent) {
            // 已经处理过，重新请求 apply
            ViewCompat.requestApplyInsets(tabContent)
            return
        }

        savedClipToPadding = tabContent.clipToPadding
        savedPaddingBottom = tabContent.paddingBottom

        tabContent.clipToPadding = false
        tabContent.setPadding(
            tabContent.paddingLeft,
            tabContent.paddingTop,
            tabContent.paddingRight,
            0
        )
        // Requests a new insets pass after the padding and clipping change.
        ViewCompat.requestApplyInsets(tabContent)
        paddedTabContent = tabContent
    }

    /**
     * 恢复 tabcontent 底部内边距与裁剪行为。
     * 在 hideEntry 和 release 中使用。
     */
    private fun restoreContentPadding() {
        // Returns immediately when nothing was padded, so hideEntry can call it any number of
        // times.
        val tabContent = paddedTabContent ?: return
        tabContent.setPadding(
            tabContent.paddingLeft,
            tabContent.paddingTop,
            tabContent.paddingRight,
            savedPaddingBottom
        )
        tabContent.clipToPadding = savedClipToPadding
        ViewCompat.requestApplyInsets(tabContent)
        // Clearing this lets the next applyContentPadding save fresh values.
        paddedTabContent = null
    }

    /**
     * tabs 布局变化时，把容器底部外边距同步为 tabs 高度，保证入口位于 tabs 上方。
     */
    private fun syncEntryMargin(
        container: FrameLayout,
        tabs: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Height comes from the new layout bounds: tabs laid out from top 2200 to bottom 2368
        // gives a bottomMargin of 168. Zero or negative heights keep the previous margin.
        val height = bottom - top
        if (height <= 0) return

        val layoutParams = container.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Layout params are reassigned only on a change, which avoids a relayout request on every
        // tabs layout pass.
        if (layoutParams.bottomMargin != height) {
            layoutParams.bottomMargin = height
            container.layoutParams = layoutParams
        }
    }

    // ========== 上推目标注册 ==========
    // 仅处理 RecyclerView，其他 View 忽略。

    override fun registerRetreatTarget(target: View) {
        // Targets that are not RecyclerViews are ignored without any effect.
        val recyclerView = target as? RecyclerView ?: return
        if (retreatTargets.add(recyclerView)) {
            L.i(TAG, "registerRetreatTarget: ${recyclerView.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(recyclerView))}")
        }
        // Listener attach and padding run even for duplicates; the tag check in
        // attachLayoutListener keeps a single listener.
        attachLayoutListener(recyclerView)
        // Padding is applied at once from current state, so a target registered while the entry is
        // hidden gets 0.
        applyRetreatPadding(recyclerView)
    }

    override fun unregisterRetreatTarget(target: View) {
        val recyclerView = target as? RecyclerView ?: return
        retreatTargets.remove(recyclerView)
        detachLayoutListener(recyclerView)
        // Bottom padding goes back to 0, not to whatever value the list had before registration.
        resetBottomPadding(recyclerView)
    }

    /**
     * 当前 Tab 变更。
     * 调用后自动触发 refresh()。
     */
    fun setCurrentTab(tab: String?) {
        currentTab = tab
        refresh()
    }

    /**
     * 刷新入口状态。在 setCurrentTab 后自动调用，
     * 也可在外部需要手动刷新时调用。
     */
    fun refresh() {
        // Runs on every refresh so that a tabcontent which appears later is still picked up.
        installInsetsListener()
        val showEntry = shouldShowEntry()
        L.i(TAG, "refresh: shouldShow=$showEntry, tab=$currentTab")
        if (showEntry) {
            showEntry()
        } else {
            hideEntry()
        }
    }

    /**
     * 释放资源。
     * 清除所有引用，取消所有监听。
     */
    fun release() {
        // Restores tabcontent before its reference is dropped; each target then loses its listener
        // and is reset to zero bottom padding.
        restoreContentPadding()
        // 反注册全部 retreat target
        retreatTargets.forEach {
            detachLayoutListener(it)
            resetBottomPadding(it)
        }
        retreatTargets.clear()

        // 反注册 tabcontent 的 insets 监听
        tabContent?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        tabContent = null

        // 移除 tabs 监听
        tabsLayoutListener?.let { listener -> tabsView?.removeOnLayoutChangeListener(listener) }
        tabsLayoutListener = null
        tabsView = null

        // 清空 hostContainer 的子视图
        hostContainer?.removeAllViews()
        // With hostContainer null, a later showEntry goes through ensureHostContainer again and
        // builds a new container.
        hostContainer = null
        entryView = null
        touchTargetView = null
        entryWrapper = null
        morphHost = null
        hasCustomHeight = false
        currentTab = null
    }

    // ========== 私有实现 ==========

    /**
     * 懒加载 hostContainer：首次调用时创建 FrameLayout 并加入 fl_main。
     * 自身高度 WRAP_CONTENT、底部对齐，底部外边距为 tabs 高度。
     */
    private fun ensureHostContainer(): FrameLayout? {
        // Returns the cached container, so fl_main is looked up and the tabs listener installed
        // only once per container.
        hostContainer?.let { return it }

        val flMain = activity.findViewById<ViewGroup>(HeyEntryIds.flMain) ?: run {
            L.w(TAG, "ensureHostContainer: fl_main not found")
            return null
        }

        val resources = activity.resources
        // tabs 不存在或高度为 0 时的兜底值
        var maxBottomMargin = resources.getDimensionPixelSize(TabDimens.tabBarHeight)
        // Tabs height is read now; if tabs has not been laid out yet, the resource fallback stays
        // until syncEntryMargin corrects it on the next tabs layout.
        val tabs = activity.findViewById<View>(android.R.id.tabs)
        if (tabs != null && tabs.height > 0) {
            maxBottomMargin = tabs.height
        }
        // 容器阴影层级
        val elevation = resources.getDimensionPixelSize(HeyEntryDimens.hostElevation).toFloat()

        val container = FrameLayout(activity).apply {
            id = HeyEntryIds.hostContainer
            this.elevation = elevation
            contentDescription = activity.getString(HeyEntryStrings.hostDescription)
            // This listener drives retreatHeight through onHostLayoutChanged whenever the
            // container's bounds change.
            addOnLayoutChangeListener { v, l, t, r, b, ol, ot, or, ob ->
                onHostLayoutChanged(resources, v, l, t, r, b, ol, ot, or, ob)
            }
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM  // 子 View 底部对齐
        )
        params.bottomMargin = maxBottomMargin
        flMain.addView(container, params)

        // 监听 tabs 高度变化，保证入口始终在 tabs 上方
        if (tabs != null) {
            // Only this one tabs listener is stored, and release removes it through
            // tabsLayoutListener.
            val listener = View.OnLayoutChangeListener { v, l, t, r, b, ol, ot, or, ob ->
                syncEntryMargin(container, v, l, t, r, b, ol, ot, or, ob)
            }
            tabs.addOnLayoutChangeListener(listener)
            tabsView = tabs
            tabsLayoutListener = listener
        }

        hostContainer = container
        return container
    }

    /**
     * 在 tabcontent 上安装一次 Insets 监听，消费全部 Insets。
     */
    private fun installInsetsListener() {
        val tabcontent = activity.findViewById<ViewGroup>(android.R.id.tabcontent) ?: return
        // The identity check limits installation to once per tabcontent instance.
        if (tabContent === tabcontent) return
        // Returning CONSUMED means the children of tabcontent receive no window insets.
        ViewCompat.setOnApplyWindowInsetsListener(tabcontent) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
        tabContent = tabcontent
    }

    /**
     * 容器布局变化时重算有效上推高度：
     * 入口处于常规单视图可见态时取资源最小值，否则取容器高度减去 touchTargetView 占用（不低于最小值）。
     * 高度变化后重新应用所有目标的上推 padding。
     */
    private fun onHostLayoutChanged(
        resources: Resources,
        host: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val minHeight = resources.getDimensionPixelSize(HeyEntryDimens.retreatMinHeight)
        val container = host as ViewGroup
        val fooder = entryWrapper
        val entry = entryView
        // False only in the plain state: one child, with both the wrapper and the entry visible.
        val useMeasuredHeight =
            container.childCount > 1 || fooder == null || fooder.visibility != View.VISIBLE ||
                entry == null || entry.visibility != View.VISIBLE

        // Example: container height 300 and a target height of 80 with top and bottom margins of
        // 10 each give a footprint of 100 and a retreat of 200; if minHeight is 240, then 240 is
        // used.
        val newRetreatHeight = if (useMeasuredHeight) {
            val target = touchTargetView
            val footprint = if (target != null && target.isAttachedToWindow && target.visibility == View.VISIBLE) {
                val layoutParams = target.layoutParams as? ViewGroup.MarginLayoutParams
                val topMargin = layoutParams?.topMargin ?: 0
                val bottomMargin = layoutParams?.bottomMargin ?: 0
                target.height + topMargin + bottomMargin
            } else {
                0
            }
            (container.height - footprint).coerceAtLeast(minHeight)
        } else {
            minHeight
        }
        // Padding is reapplied only on a change, so layout passes that keep the same height leave
        // the lists untouched.
        if (retreatHeight != newRetreatHeight) {
            retreatHeight = newRetreatHeight
            reapplyAllPadding()
        }
    }

    /** 对所有已注册目标重新应用上推 padding。 */
    private fun reapplyAllPadding() {
        retreatTargets.forEach {
            applyRetreatPadding(it)
        }
    }

    /**
     * Unlike onTargetLayoutChanged, this sets clipToPadding every time and skips setPadding when
     * the bottom already matches.
     */
    private fun applyRetreatPadding(recyclerView: RecyclerView) {
        val target = if (shouldApplyRetreat()) getRetreatHeight() else 0
        recyclerView.clipToPadding = false
        if (recyclerView.paddingBottom != target) {
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                target
            )
        }
    }

    /**
     * The listener is stored as a tag under HeyEntryIds.hostContainer; a non-null tag means it is
     * already attached, so repeated registration never adds a second listener.
     */
    private fun attachLayoutListener(recyclerView: RecyclerView) {
        // 防重入：tag 存储 listener，detach 时可精确移除
        if (recyclerView.getTag(HeyEntryIds.hostContainer) != null) return

        val listener = View.OnLayoutChangeListener { v, l, t, r, b, ol, ot, or, ob ->
            onTargetLayoutChanged(this, v, l, t, r, b, ol, ot, or, ob)
        }
        recyclerView.addOnLayoutChangeListener(listener)
        recyclerView.setTag(HeyEntryIds.hostContainer, listener)
    }

    /**
     * 目标布局变化时，按当前状态同步底部上推 padding 并关闭裁剪。
     */
    private fun onTargetLayoutChanged(
        controller: HeyEntryHostController,
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val group = view as? ViewGroup ?: return
        val retreat = if (controller.shouldApplyRetreat()) controller.getRetreatHeight() else 0
        // Also runs when the padding already matches but clipping is on, so a list that turned
        // clipToPadding back on is corrected on its next layout.
        if (group.paddingBottom != retreat || group.clipToPadding) {
            group.clipToPadding = false
            group.setPadding(
                group.paddingLeft,
                group.paddingTop,
                group.paddingRight,
                retreat
            )
        }
    }

    /** 移除 attachLayoutListener 注册的监听，并把 tag 置 null，避免下次注册误判。 */
    private fun detachLayoutListener(recyclerView: RecyclerView) {
        val l = recyclerView.getTag(HeyEntryIds.hostContainer) as? View.OnLayoutChangeListener
        if (l != null) {
            recyclerView.removeOnLayoutChangeListener(l)
        }
        // The tag is cleared even when it held no listener, so a later attach starts clean.
        recyclerView.setTag(HeyEntryIds.hostContainer, null)
    }

    private fun resetBottomPadding(recyclerView: RecyclerView) {
        // 底部 padding 非 0 时归零
        if (recyclerView.paddingBottom == 0) return
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            0
        )
    }

    // ========== AIAssistantEnableService（AI 入口视图服务） ==========
    private fun getEnableService(): AIAssistantEnableService? {
        // A null lookup result casts to null, which showEntry treats as a reason to skip creating
        // the entry.
        return ServiceLocator.findService(AIAssistantEnableService::class.java.name) as AIAssistantEnableService?
    }

    // ========== AbsWholeHouseService（混合家庭/全屋能力判断） ==========
    private fun getWholeHouseService(): AbsWholeHouseService? {
        // A null result here makes shouldShowEntry return false.
        return ServiceLocator.findService(AbsWholeHouseService::class.java.name) as AbsWholeHouseService?
    }

    companion object {
        private const val TAG = "HeyEntryHostController"

        // 允许展示入口的 Tab 白名单
        private val allowedTabs = setOf("thing_device", "thing_scene")
    }
}
