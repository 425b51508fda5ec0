/*
 * Drives a home-page card that shows a title, a "more" button and a nested vertical list of slot
 * cards, fed through its own async diff list. bindData sets the title, submits the slots and then
 * positions the card. It first sets a top margin from the row count. When the whole-house service
 * supports mixed homes, outside edit and sub-card mode, it then replaces that margin with one
 * computed from the space left in the outer RecyclerView. That correction re-runs after outer
 * scrolls settle, on container layout changes and just before drawing, while visibility callbacks
 * start delayed exposure checks that a detach cancels.
 */
package com.calverex.smart.home.adv.card

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.CardViewHolder
import com.calverex.smart.home.adv.DiyHomeConfig
import com.calverex.smart.home.adv.HomeAdvAdapter
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logDHome
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.ExposureTracker
import com.calverex.smart.home.adv.api.base.BaseViewControllerEx
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.getCardType
import com.calverex.smart.homepage.dp
import java.lang.ref.WeakReference
import unnamed.AsyncDiffSimpleList
import unnamed.DeviceInfo4
import unnamed.DimenRes2
import unnamed.Router2
import unnamed.Tracer

/**
 * 为你推荐 槽位卡片（RecoSlots）画面控制器
 *
 * 布局：标题行 + "更多" 按钮 + 内层卡片列表
 *
 * 内层 [innerList] 独立管理 [HomeCardData] 的 diff。
 */
class HomeRecoSlotsViewController(
    controller: ICardActionController,
    editMode: Boolean,
    /** 是否作为子卡片嵌入父卡片 */
    private val subCardsMode: Boolean,
) : BaseViewControllerEx(
    104,
    R.layout.home_adv_card_reco_slots,
    controller, editMode,
    false
) {

    private var tvTitle: TextView? = null
    private var tvMore: TextView? = null
    /**
     * Null until onViewCreated, so every use of the inner list returns early while it is missing.
     */
    private var innerRv: RecyclerView? = null

    /**
     * 内层列表由 AsyncDiffSimpleList 接管，更新后刷新内层快捷添加按钮的可见性
     */
    private val innerList = AsyncDiffSimpleList(
        object : DiffUtil.ItemCallback<HomeCardData>() {
            // Slots match by key, so a slot whose key is unchanged is updated in place rather than
            // removed and reinserted.
            override fun areItemsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
                // Any difference under HomeCardData equality rebinds the item.
                return oldItem == newItem
            }

            // No partial payload is produced, so changed items go through the full bind.
            override fun getChangePayload(oldItem: HomeCardData, newItem: HomeCardData): Any? {
                return null
            }
        },
        commitCallback = {
            refreshInnerQuickAddVisibility()
        }
    )

    /** 内层卡片曝光延迟任务：position → runnable */
    private val exposureTasks = mutableMapOf<Int, Runnable>()
    /**
     * All exposure tasks are posted to this handler, so cancelling must go through the same
     * handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 延迟懒加载埋点分析器 */
    private val exposureTracker: ExposureTracker by lazy { ExposureTracker() }
    /**
     * Resolved on first use; when no service is found, the pre-download is skipped.
     */
    private val miniAppPreService by lazy { serviceOf<AbsMiniAppPreService>() }
    private val aiAssistantEnableService by lazy { serviceOf<AIAssistantEnableService>() }

    /** 当前显示的槽位是否有商品 */
    private var showingCommodityCards: Boolean = false

    /** 当前是否需要按剩余空间校正 topMargin */
    private var spaceAwareTopMargin = false

    /** 当前 topMargin 是否已按剩余空间校正 */
    private var topMarginCorrected = false

    /** 上次按 rowCount 计算出的 topMargin，用于校正后可恢复 */
    private var rowCountMargin = 0

    /** 上次参与空间计算的 RV viewport 高度 */
    private var basedViewportHeight = 0

    /** 上次计算时 RV 的宽度，宽度变化时重新取 RV 高度 */
    private var basedViewportWidth = 0

    /** 上一次 preDraw 是否发生了校正 */
    private var preDrawFrameSkipped = false

    /**
     * Root card view set in onViewCreated; scheduling and space correction do nothing while it is
     * null.
     */
    private var cardView: View? = null
    /**
     * Parent that currently holds layoutWatcher, kept so the listener is moved, not duplicated,
     * when the card changes parent.
     */
    private var watchedContainer: View? = null
    /**
     * Outer list that currently holds scrollWatcher, tracked for the same reason.
     */
    private var watchedRecyclerView: RecyclerView? = null
    /**
     * Observer the pending pre-draw listener was added to, so removal goes to that same observer.
     */
    private var preDrawObserver: ViewTreeObserver? = null

    /** 外层 RV 滚动停止后重新校正 topMargin */
    private val scrollWatcher = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleAdjustTopMargin()
            }
        }
    }

    /**
     * 卡片容器布局变化时重新校正 topMargin
     */
    private val layoutWatcher = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        scheduleAdjustTopMargin()
    }

    /**
     * Posted to the card's queue, so the correction runs later on the main thread, outside the
     * callback that asked for it.
     */
    private val adjustTopMarginRunnable = Runnable { adjustTopMarginBySpace() }

    private fun scheduleAdjustTopMargin() {
        val card = cardView ?: return
        // Removing before posting keeps at most one run pending, however often layout or scroll
        // events fire.
        card.removeCallbacks(adjustTopMarginRunnable)
        card.post(adjustTopMarginRunnable)
        // Also hooks the next frame; the call is ignored if a hook is already pending or the card
        // is detached.
        registerPreDrawAdjust(card)
    }

    private fun setupSpaceAwareTopMargin(cardView: View) {
        // A missing whole-house service counts as no mixed-home support, which turns correction
        // off.
        spaceAwareTopMargin = !editMode &&
                !subCardsMode &&
                serviceOf<AbsWholeHouseService>()?.isSupportMixHome() == true
        // When off, no listeners are added and adjustTopMarginBySpace returns false, so the
        // row-count margin stays.
        if (!spaceAwareTopMargin) return

        // AI 入口开启时在空间评估中作为保留项计入
        aiEntryReserve = if (aiAssistantEnableService?.isAiEntryEnabled() == true && !DeviceInfo4.isLiteMode()) {
            // The reserve is this gap height only when the AI entry is enabled and the device is
            // not in lite mode; otherwise it is zero.
            dp(R.dimen.home_adv_add_device_plan_b_gap_height)
        } else {
            0
        }

        // The parent is watched because its layout changes move the card; the old parent's
        // listener is removed first.
        val container = cardView.parent as? View
        if (container != null && watchedContainer !== container) {
            watchedContainer?.removeOnLayoutChangeListener(layoutWatcher) // 移除旧的监听
            container.addOnLayoutChangeListener(layoutWatcher) // 注册监听
            watchedContainer = container
        }
        scheduleAdjustTopMargin()
    }

    // AI 入口在空间计算中预留的高度
    private var aiEntryReserve = 0

    /** 按外层 RV 剩余空间校正 topMargin，发生修改时返回 true */
    private fun adjustTopMarginBySpace(): Boolean {
        // Returns true only when it writes a new margin; every early exit returns false, which the
        // pre-draw hook treats as no change.
        if (!spaceAwareTopMargin) return false

        val card = cardView ?: return false
        val lp = card.layoutParams as? ViewGroup.MarginLayoutParams ?: return false
        val keyCard = card.parent as? View ?: return false
        // Expects the nesting card, then key card container, then outer RecyclerView; any other
        // hierarchy disables correction.
        val businessRv = keyCard.parent as? RecyclerView ?: return false

        // Moves the scroll listener when the outer list changes, so the idle-scroll re-check
        // follows the current list.
        if (watchedRecyclerView !== businessRv) {
            watchedRecyclerView?.removeOnScrollListener(scrollWatcher)
            businessRv.addOnScrollListener(scrollWatcher)
            watchedRecyclerView = businessRv
        }

        // 尺寸或位置尚未稳定时返回 false
        if (businessRv.height <= 0 || !keyCard.isLaidOut || card.height <= 0) return false
        // Corrects only while adapter position 0 is laid out and its top is not above the top
        // padding, which means the outer list is at its top.
        val firstChild = businessRv.findViewHolderForAdapterPosition(0)?.itemView ?: return false
        if (firstChild.top < businessRv.paddingTop) return false
        // Skips while the inner list has no laid-out children.
        if ((innerRv?.childCount ?: 0) <= 0) return false

        // If the previous outer item has card type 99, the space margin is dropped and the
        // row-count margin is restored.
        if (isPrevCardEmpty(businessRv, keyCard)) {
            return revertTopMarginToRowCount(card, lp)
        }

        val resources = card.context.resources
        val cardMedium = resources.getDimensionPixelOffset(
            if (DeviceInfo4.isPad()) R.dimen.home_adv_card_medium else R.dimen.home_adv_card_phone_medium
        )
        val promotionGap = resources.getDimensionPixelOffset(
            if (DeviceInfo4.isPad()) DimenRes2.cardGapPad else DimenRes2.cardGapPhone
        )
        // The bottom reserve is the larger of the outer bottom padding and the AI reserve, not
        // their sum.
        val aiReserved = maxOf(businessRv.paddingBottom, aiEntryReserve)
        // Slice of the card that must stay visible: one and a half medium cards plus a gap, capped
        // at the card height; medium 200 px and gap 24 px give 324 px, or the card height if that
        // is smaller.
        val fixedRevealHeight = minOf(
            card.height,
            cardMedium * 3 / 2 + promotionGap
        )
        // After a correction, the stored height is reused while the width is unchanged, so later
        // height changes of the outer list do not move the margin again; a width change or a
        // revert re-reads it.
        val viewportHeight = if (topMarginCorrected && businessRv.width == basedViewportWidth) {
            basedViewportHeight
        } else {
            businessRv.height
        }
        // Lower bound for the margin, clamped at zero.
        val toolbarReserve = (resources.getDimensionPixelOffset(DimenRes2.minMarginBase) -
                promotionGap / 2 -
                resources.getDimensionPixelOffset(DimenRes2.cardGapPad)).coerceAtLeast(0)
        // Margin that places the card so its visible slice ends above the bottom reserve; viewport
        // 2000, reserve 150, slice 324, key card top 300 and padding 20 give 1206, unless the
        // lower bound is larger.
        val targetTotal = maxOf(
            viewportHeight - aiReserved - fixedRevealHeight -
                    keyCard.top - keyCard.paddingTop,
            toolbarReserve
        )
        // Recorded even when the margin already matches, so the viewport baseline is fixed from
        // the first full evaluation.
        topMarginCorrected = true
        basedViewportHeight = viewportHeight
        basedViewportWidth = businessRv.width

        if (lp.topMargin == targetTotal) return false
        logHome(
            "HomeRecoSlotsViewController adjust topMargin: " +
                    "rv=$viewportHeight/${businessRv.height}/${businessRv.paddingBottom}" +
                    " ai=$aiReserved top=${keyCard.top} card=${card.height}" +
                    " reveal=$fixedRevealHeight ${lp.topMargin}->$targetTotal"
        )
        // Setting layoutParams requests layout, which can fire layoutWatcher and schedule another
        // pass; that pass returns false once the margin is stable.
        lp.topMargin = targetTotal
        card.layoutParams = lp
        return true
    }

    /** 在绘制前同步校正 topMargin */
    private var preDrawWatcher: ViewTreeObserver.OnPreDrawListener? = null

    private fun registerPreDrawAdjust(view: View) {
        if (preDrawWatcher != null || !view.isAttachedToWindow) return
        val observer = view.viewTreeObserver?.takeIf { it.isAlive } ?: return
        val listener = ViewTreeObserver.OnPreDrawListener {
            // Removes itself first, so the hook acts for a single frame.
            unregisterPreDrawAdjust()
            // 本次发生校正且上一次未校正时跳过本帧绘制
            val corrected = adjustTopMarginBySpace()
            // Returning false cancels this frame, so the corrected margin is what gets drawn. Only
            // the first of consecutive corrections skips a frame, so a margin that keeps changing
            // cannot block drawing for good.
            val shouldSkipFrame = corrected && !preDrawFrameSkipped
            preDrawFrameSkipped = corrected
            !shouldSkipFrame
        }
        preDrawWatcher = listener
        preDrawObserver = observer
        observer.addOnPreDrawListener(listener)
    }

    private fun unregisterPreDrawAdjust() {
        val watcher = preDrawWatcher ?: return
        // The saved observer may have died since registration; in that case only the references
        // are cleared.
        preDrawObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(watcher)
        preDrawWatcher = null
        preDrawObserver = null
    }

    private fun applyTopMarginByRowCount(view: View, rowCount: Int) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val mediumCardHeight = dp(DimenRes2.sectionOffset)
        val innerRvGap = dp(DimenRes2.baseTopMargin)
        val promotionGap = dp(if (DeviceInfo4.isPad()) DimenRes2.cardGapPad else DimenRes2.cardGapPhone)
        val service = serviceOf<AbsWholeHouseService>()
        // Mixed-home layouts subtract one gap from the base gap; otherwise the section offset and
        // two gaps are subtracted.
        val promotionMarginTop = if (service?.isSupportMixHome() == true) {
            innerRvGap - promotionGap
        } else {
            innerRvGap - mediumCardHeight - promotionGap * 2
        }

        // Pads and negative counts get 0 and two rows get the base value. Zero or one row adds a
        // gap and a medium phone card height, for example 8 + 8 + 120 = 136 px. Three or more rows
        // get 0.
        val newMargin = if (DeviceInfo4.isPad() || rowCount < 0) {
            0
        } else when (rowCount) {
            2 -> promotionMarginTop
            0, 1 -> {
                promotionMarginTop + dp(
                    if (DeviceInfo4.isPad()) DimenRes2.cardGapPad else DimenRes2.cardGapPhone
                ) + dp(R.dimen.home_adv_card_phone_medium)
            }
            else -> 0
        }
        // While a space correction is active and the row-count value is unchanged, the corrected
        // margin is kept; a new row-count value overrides it and clears the corrected flag.
        if (topMarginCorrected && newMargin == rowCountMargin) return
        topMarginCorrected = false
        rowCountMargin = newMargin
        lp.topMargin = newMargin
        view.layoutParams = lp
    }

    /** 判断 keyRv 中 keyCard 上一位 item 的卡片类型是否为 99 */
    private fun isPrevCardEmpty(keyRv: RecyclerView, keyCard: View): Boolean {
        // NO_POSITION, a missing adapter or the first position all give false.
        val position = keyRv.getChildAdapterPosition(keyCard)
        val adapter = keyRv.adapter
        return position != RecyclerView.NO_POSITION &&
                adapter != null &&
                position > 0 &&
                adapter.getItemViewType(position - 1).getCardType() == 99
    }

    /**
     * 从空间校正值恢复为 rowCount 计算的 topMargin。
     */
    private fun revertTopMarginToRowCount(view: View, lp: ViewGroup.MarginLayoutParams): Boolean {
        // Reverts only after a correction; clearing the flag also makes the next correction
        // re-read the viewport height.
        if (!topMarginCorrected) return false
        topMarginCorrected = false
        if (lp.topMargin == rowCountMargin) return false
        lp.topMargin = rowCountMargin
        view.layoutParams = lp
        return true
    }

    /** 商品卡片（105）或当前家庭沿用默认 DIY 配置时隐藏内层快捷添加按钮 */
    private fun refreshInnerQuickAddVisibility() {
        val innerRv = innerRv ?: return
        val followDefaultDiyConfig = DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()
        val list = innerList.list
        for (i in 0 until innerRv.childCount) {
            val child = innerRv.getChildAt(i) ?: continue
            val position = innerRv.getChildAdapterPosition(child)
            // Skips children that have no position or lie beyond the current diffed list.
            if (position == RecyclerView.NO_POSITION || position >= list.size) continue
            // The button shows only for slots other than 105, and only when the home does not
            // follow the default DIY configuration.
            val visibility = if (list[position].cardType != 105 && !followDefaultDiyConfig) View.VISIBLE else View.GONE
            child.findViewById<View>(R.id.stabled_item_quick_add)?.visibility = visibility
        }
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // Other data types are ignored and the previous content stays.
        if (data !is HomeRecoSlotsBean) return
        logHome("$TAG: bindData title=${data.title}, slots=${data.slotsList.size}, rowCount=${data.rowCount}")

        // 标题：后端返回优先，为空时 fallback 静态 string
        tvTitle?.text = data.title.ifEmpty {
            view.context.getString(R.string.home_find_more_title)
        }

        // 槽位中是否包含商品卡片（105）
        showingCommodityCards = data.slotsList.any { it.cardType == 105 }

        // 内层槽位列表（独立 diff）
        innerList.submitList(data.slotsList)
        // The row-count margin is set first, so the space correction scheduled next can replace it
        // and later revert to it.
        applyTopMarginByRowCount(view, data.rowCount)
        setupSpaceAwareTopMargin(view)
    }

    /**
     * Payloads are ignored; every partial update rebinds everything.
     */
    override fun bindDataWithPayload(
        view: View,
        data: HomeCardDataDiff?,
        payloads: List<Any>,
        cardValid: Boolean
    ) {
        // 直接走 bindData
        bindData(view, data, cardValid)
    }

    override fun onViewCreated(view: View) {
        // 卡片视图从窗口解绑时，取消本卡片所有尚未触发的内层曝光延迟任务并注销 preDraw 监听
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Re-adds the outer listeners removed on the last detach.
                if (spaceAwareTopMargin) setupSpaceAwareTopMargin(v)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Runs on every detach; the outer listeners are re-added on the next attach.
                cancelAllExposureTasks()
                unregisterPreDrawAdjust()
                watchedContainer?.removeOnLayoutChangeListener(layoutWatcher)
                watchedContainer = null
                watchedRecyclerView?.removeOnScrollListener(scrollWatcher)
                watchedRecyclerView = null
            }
        })

        cardView = view
        tvTitle = view.findViewById(R.id.tv_reco_slots_title)
        tvMore = view.findViewById(R.id.tv_reco_slots_more)
        innerRv = view.findViewById(R.id.inner_rv_reco_slots)

        // "更多" 点击：有商品时跳转小程序，否则走 controller.addCard()
        tvMore?.setOnClickListener {
            logHome("$TAG tvMore clicked, showingCommodityCards=$showingCommodityCards")
            // One trace id links the click event and, for commodity slots, the mini-app URL.
            val uuid = Tracer.newTraceId()
            exposureTracker.recoSlotsMoreClicked(uuid)
            if (showingCommodityCards) {
                val url = ExposureTracker.generatorTrackURL(recoSlotsMoreMiniAppUrl, uuid!!)
                Router2.open(view.context, url)
            } else {
                // Without commodity slots, the click goes to the card controller.
                controller.addCard()
            }
        }

        // 内层 RV 使用 LinearLayoutManager + HomeAdvAdapter
        innerRv?.run {
            layoutManager = LinearLayoutManager(view.context)
            // 内嵌在外层 RV 里，不给内层独立滚动
            isNestedScrollingEnabled = false
            // The adapter shares innerList, so the diffed list and the adapter read the same
            // items.
            val innerAdapter: RecyclerView.Adapter<CardViewHolder> = HomeAdvAdapter(
                view.context,
                innerList,
                controller,
                false,
                true
            )
            // RecyclerView accepts stable ids only before the adapter is attached, so this must
            // come before the assignment below.
            innerAdapter.setHasStableIds(true)
            adapter = innerAdapter
        }
    }

    /** 注销所有尚未触发的内层卡片曝光延迟任务 */
    private fun cancelAllExposureTasks() {
        logHome("$TAG cancelAllExposureTasks")
        // Clears the map too, so later checks start new timers instead of looking up stale
        // runnables.
        exposureTasks.values.forEach { mainHandler.removeCallbacks(it) }
        exposureTasks.clear()
    }

    /** 判断一个槽位 item view 是否可见（可见高度比 ≥ 阈值） */
    private fun isItemExposed(itemView: View, visibilityThreshold: Float = 0.5f): Boolean {
        val rect = Rect()
        if (!itemView.getGlobalVisibleRect(rect)) return false
        val visibleHeight = rect.height()
        val totalHeight = itemView.height
        return visibleHeight.toFloat() / totalHeight >= visibilityThreshold
    }

    /** 延迟 3s 后再次确认槽内卡片仍在原位且可见，满足则上报曝光 */
    private fun markExposing(
        holderRef: WeakReference<RecyclerView.ViewHolder>,
        viewIndex: Int,
        adapterPos: Int
    ) {
        logHome("$TAG markExposing: $adapterPos")
        // 记录当前位置的卡片 key，用于执行时校验
        val cardId = innerList.list[adapterPos].key
        // When the task runs, the holder must still exist and be bound to the same position, and
        // that position must still hold the same key; only then is visibility checked again.
        val task = Runnable {
            val vh = holderRef.get()
            if (vh != null &&
                vh.bindingAdapterPosition == adapterPos &&
                innerList.list[adapterPos].key == cardId
            ) {
                if (isItemExposed(vh.itemView, 0.5f)) {
                    reportExposure(viewIndex, adapterPos)
                }
            }
            // The map entry is removed whether or not an exposure was reported.
            exposureTasks.remove(adapterPos)
        }
        // Keyed by adapter position, so a new task for the same position replaces the old entry.
        exposureTasks[adapterPos] = task
        mainHandler.postDelayed(task, 3000L)
    }

    /** 上报槽位卡片曝光埋点 */
    private fun reportExposure(viewIndex: Int, pos: Int) {
        // Errors while reading the item or reporting are logged and swallowed, so a reporting
        // failure does not reach the caller.
        try {
            val item = innerList.list[pos]
            logHome("$TAG innerList position: $viewIndex, vh bindingAdapterPosition: $pos, cardId: ${item.key}")
            val commodityItem = item.takeIf { it.cardType == 105 }
            // Kind 2 marks a 105 slot and kind 1 any other; currency and price come only from a
            // 105 slot whose data is a PitProductBean, and are null otherwise.
            val commodityKind = if (commodityItem == null) 1 else 2
            val currency = (commodityItem?.data as? PitProductBean)?.currency
            val price = (commodityItem?.data as? PitProductBean)?.currentPrice
            exposureTracker.exposeOnDisplay(
                commodityKind,
                item.cardContentId,
                currency,
                price
            )
        } catch (e: Exception) {
            L.e(TAG, "exposeOnDisplay failed, msg: ${e.message}", e)
        }
    }

    /**
     * The exposure scan runs for both true and false; it filters on on-screen area itself.
     */
    override fun onItemViewVisible(visible: Boolean) {
        logDHome("$TAG onItemViewVisible: $visible")

        // 检测当前内层可视 item 是否满足曝光条件，满足则启动延迟任务
        startCheckInnerItemExposure()

        // 可见且槽位有商品时，预下载 "更多" 跳转的小程序
        if (visible && showingCommodityCards) {
            // Uses the same code as the "more" route, so the mini-app is fetched before the button
            // opens it.
            logHome("$TAG preDownloadMiniApp: $RECO_SLOTS_MORE_MINI_APP_CODE")
            miniAppPreService?.preDownloadMiniApp(listOf(RECO_SLOTS_MORE_MINI_APP_CODE))
        }
    }

    /** 检查内层 RV 中卡片是否可见，满足条件则启动延迟任务 */
    private fun startCheckInnerItemExposure() {
        val innerRv = innerRv ?: return
        val layoutManager = innerRv.layoutManager ?: return
        for (viewIndex in 0 until layoutManager.childCount) {
            val itemView = layoutManager.getChildAt(viewIndex) ?: continue
            val vh = innerRv.getChildViewHolder(itemView)
            val adapterPos = vh.bindingAdapterPosition
            if (adapterPos == RecyclerView.NO_POSITION) continue
            if (!isItemExposed(itemView, 0.5f)) continue
            // 已在计时中的先移除，重新计时
            exposureTasks[adapterPos]?.let { mainHandler.removeCallbacks(it) }
            markExposing(WeakReference(vh), viewIndex, adapterPos)
        }
    }

    /**
     * 清空标题文本和内层列表。
     */
    override fun reset(view: View) {
        // Clears only the content and the commodity flag; the margin, the listeners and pending
        // exposure tasks are left as they are.
        tvTitle?.text = null
        showingCommodityCards = false
        // 清空当前显示的槽位
        innerList.submitList(emptyList())
    }

    /**
     * Resizing and deletion are not offered for this card.
     */
    override fun canEnlarge(): Boolean = false
    override fun canReduce(): Boolean = false

    override fun canDelete() = false

    override fun subCardsMode(): Boolean = subCardsMode

    /**
     * Marks the container made by the base class with the value "1" under the nested-sub-cards id.
     */
    override fun provideContainerLayout(context: Context, cardType: Int, viewType: Int): ViewGroup = super.provideContainerLayout(context, cardType, viewType).apply {
        setTag(R.id.nested_sub_cards, "1")
    }

    /**
     * The mini-app code is used by both the "more" button and the pre-download; the route is
     * rebuilt from the router scheme on each read.
     */
    companion object {
        const val TAG = "HomeRecoSlotsViewController"

        /** "更多" 按钮跳转的小程序 uniqueCode */
        const val RECO_SLOTS_MORE_MINI_APP_CODE = "entryk9kxmihorjwpn"

        /** "更多" 按钮跳转的小程序路由（含 biz_source=home_discover） */
        val recoSlotsMoreMiniAppUrl get() = "${Router2.scheme()}://miniApp?uniqueCode=$RECO_SLOTS_MORE_MINI_APP_CODE&biz_source=home_discover"
    }
}
