/*
 * Shows the home page's empty-state card. In edit mode, when devices exist, or when the
 * whole-house service lacks mixed-home support, it shows an add-card prompt; otherwise it shows an
 * add-device panel stretched to fill the free space of the host RecyclerView. bindData picks the
 * branch, and bindDefaultStyle calls adjustAddDeviceViewHeight, which stores the bean and hangs
 * one shared layout listener on the parent container, the list and the next find-more card. Any
 * layout change posts a runnable and a one-shot pre-draw listener, and both recompute the height
 * through applyAddDeviceViewHeight. currentEmptyBean gates all of this: bindData clears it, so a
 * rebind that skips the add-device path stops later adjustments.
 */
package com.calverex.smart.home.adv.card

import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.DiyHomeConfig
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.getCardType
import com.calverex.smart.statapi.StatService
import unnamed.ColorRes2
import unnamed.DeviceInfo4
import unnamed.DimenRes2
import unnamed.StringIds4

/**
 * The card list rebinds one instance many times, so every watcher below is a field: a rebind
 * replaces its listeners rather than adding more.
 */
internal class HomeEmptyPageController(
    type: Int,
    controller: ICardActionController,
    editMode: Boolean
) : BaseViewController(type, R.layout.home_adv_empty, controller, editMode) {

    private var llAddCardEmpty: View? = null
    private var llAddDeviceEmpty: View? = null
    private var ivEmpty: ImageView? = null
    private var tvStatus: TextView? = null
    private var tvAction: TextView? = null
    private var tvAddDevice: TextView? = null
    private var currentEmptyBean: HomeEmptyBean? = null
    /**
     * Each watched view carries layoutWatcher, and the reference is kept so the listener can be
     * removed when a different view takes its place.
     */
    private var watchedRv: RecyclerView? = null
    private var watchedContainer: View? = null
    private var watchedFindMore: View? = null
    /**
     * Cached natural height of the add-device panel, valid for the width stored in
     * contentHeightWidth.
     */
    private var contentHeight: Int = 0
    private var contentHeightWidth: Int = 0
    /**
     * Last measured find-more card height, 0 until measured, and returned as-is when the
     * container's adapter position is unknown.
     */
    private var findMoreHeight: Int = 0
    /**
     * Budget of posted retries in simplify mode while no find-more card is watched, reset to
     * MAX_REMEASURE_CHANCE on each adjust.
     */
    private var remeasureChance: Int = 0
    /**
     * The observer is stored with the listener so removal targets the observer it was added to.
     */
    private var preDrawObserver: ViewTreeObserver? = null
    private var preDrawWatcher: ViewTreeObserver.OnPreDrawListener? = null
    /**
     * True after a frame was cancelled, so two frames in a row are never skipped.
     */
    private var preDrawFrameSkipped: Boolean = false

    private val wholeHouseService: AbsWholeHouseService? by lazy { serviceOf(AbsWholeHouseService::class) }
    private val stateService: StatService? by lazy { serviceOf(StatService::class) }

    override fun onViewCreated(view: View) {
        llAddCardEmpty = view.findViewById(R.id.ll_add_card_empty)
        llAddDeviceEmpty = view.findViewById(R.id.ll_add_device_empty)
        ivEmpty = view.findViewById(R.id.iv_empty)
        tvStatus = view.findViewById(R.id.status)
        tvAction = view.findViewById(R.id.action)
        tvAddDevice = view.findViewById(R.id.tv_add_device)
    }

    /**
     * When data is not a HomeEmptyBean the elvis returns before anything changes. A visible bean
     * makes the let yield Unit, not null, so binding continues.
     */
    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        (data as? HomeEmptyBean)?.let { emptyBean ->
            currentEmptyBean = null
            if (!emptyBean.visible) {
                view.visibility = View.GONE
                return
            }
        } ?: return
        view.visibility = View.VISIBLE
        logHome("HomeEmptyPageController: bindData simplify=${(data as HomeEmptyBean).simplify} hasDevices=${data.hasDevices}")

        // Edit mode always shows the add-card layout and hides the action button, so no click
        // listener is set there.
        if (editMode) {
            llAddCardEmpty?.visibility = View.VISIBLE
            llAddDeviceEmpty?.visibility = View.GONE
            tvAction?.visibility = View.GONE
            ivEmpty?.visibility = View.VISIBLE
            tvStatus?.visibility = View.VISIBLE
        } else {
            tvAction?.visibility = View.VISIBLE
            ivEmpty?.visibility = if ((data as HomeEmptyBean).simplify) View.GONE else View.VISIBLE
            tvStatus?.visibility = if ((data as HomeEmptyBean).simplify) View.GONE else View.VISIBLE
            // The DIY style applies only when the helper returns exactly "1". The add-device panel
            // and its height logic then never run.
            val diyHome = TextUtils.equals(BusinessHelper.getDiyHomeEmptyPageStyle(), "1")
            if (diyHome) {
                tvAction?.text = view.context.getString(StringIds4.add_device)
                tvStatus?.text = view.context.getString(R.string.diyhome_empty_page_hint)
            } else {
                bindDefaultStyle(view, data as HomeEmptyBean)
            }

            // Precedence: the default-DIY-config check wins, then the DIY style's add device, then
            // adding a card.
            tvAction?.setOnClickListener {
                if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) {
                    controller.editHome(-1, -1)
                } else if (diyHome) {
                    addDevice()
                } else {
                    controller.addCard()
                }
            }
        }
    }

    /**
     * Reports a view event only when the item becomes visible and holds a device-less bean on a
     * mixed-home setup, the same pair of conditions under which bindDefaultStyle shows the
     * add-device panel.
     */
    override fun onItemViewVisible(visible: Boolean) {
        if (!visible) return

        val emptyBean = currentData.data as? HomeEmptyBean ?: return
        if (!emptyBean.hasDevices) {
            if (wholeHouseService?.isSupportMixHome == true) {
                val aiService = serviceOf(AIAssistantEnableService::class)
                aiService?.trackEvent(
                    "thing_bliavwndMMCLne3KI3WkVOmHhqu6nZIY",
                    "card_view",
                    emptyMap(),
                    "app_common"
                )
            }
        }
    }

    /**
     * The empty card can never be removed by the user.
     */
    override fun canDelete(): Boolean {
        return false
    }

    override fun bindDataWithPayload(
        view: View,
        data: HomeCardDataDiff?,
        payloads: List<Any>,
        cardValid: Boolean
    ) {
        // Payloads are ignored, and every partial update is a full rebind.
        bindData(view, data, cardValid)
    }

    private fun bindDefaultStyle(view: View, data: HomeEmptyBean) {
        if (data.hasDevices) {
            llAddCardEmpty?.visibility = View.VISIBLE
            llAddDeviceEmpty?.visibility = View.GONE
            tvAction?.text = view.context.getString(R.string.home_adv_card_add)
            tvStatus?.text = view.context.getString(R.string.home_adv_card_empty)
            return
        }

        if (wholeHouseService?.isSupportMixHome == true) {
            llAddCardEmpty?.visibility = View.GONE
            llAddDeviceEmpty?.visibility = View.VISIBLE

            adjustAddDeviceViewHeight(view, data)

            val aiService = serviceOf(AIAssistantEnableService::class)
            // The OEM background and default text colour are used when the assistant service is
            // missing or disabled, or reports OEM style. Otherwise the layout's own styling stays.
            if (aiService == null || !aiService.isAssistantEnabled() || aiService.isOemStyle()) {
                tvAddDevice?.setBackgroundResource(R.drawable.home_adv_empty_add_device_card_bg_oem)
                tvAddDevice?.setTextColor(ContextCompat.getColor(view.context, ColorRes2.text_default))
            }
            // A click opens the add-device flow, then sends a stat event and an assistant tracking
            // event.
            tvAddDevice?.setOnClickListener {
                addDevice()
                stateService?.event(
                    ADD_DEVICE_CODE,
                    mapOf("position" to "home_device_guide")
                )
                val wrapper = serviceOf(AIAssistantEnableService::class)
                wrapper?.trackEvent(
                    "thing_Qilb3bGZXH4zeuo0FunXOVhqIDinbzsi",
                    "card_click",
                    mapOf("position_info" to mapOf("position_type" to "home_guide", "position" to "manual")),
                    "app_common"
                )
            }
        } else {
            llAddCardEmpty?.visibility = View.VISIBLE
            llAddDeviceEmpty?.visibility = View.GONE
            tvAction?.text = view.context.getString(R.string.home_adv_card_add)
            tvStatus?.text = view.context.getString(R.string.home_adv_card_empty)
        }
    }

    private fun adjustAddDeviceViewHeight(view: View, data: HomeEmptyBean) {
        // Remember the latest data and watch the parent container so the height
        // is re-applied whenever its layout changes.
        currentEmptyBean = data
        // Each bind gets a fresh retry budget, even if earlier retries were used up.
        remeasureChance = MAX_REMEASURE_CHANCE

        val parent = view.parent as? View
        // The identity check stops listeners from stacking when rebinding under the same parent.
        // If the item moved to a new parent, the old one loses its listener first.
        if (parent != null && watchedContainer !== parent) {
            watchedContainer?.removeOnLayoutChangeListener(layoutWatcher)
            parent.addOnLayoutChangeListener(layoutWatcher)
            watchedContainer = parent
        }
        applyAddDeviceViewHeight(data)
    }

    /**
     * Two paths cover different timing: the posted runnable runs after the current layout pass,
     * and the pre-draw hook catches the frame before it is drawn. removeCallbacks keeps at most
     * one runnable pending when several layout changes fire together.
     */
    private fun scheduleApplyAddDeviceViewHeight() {
        currentEmptyBean ?: return
        val target = llAddDeviceEmpty ?: return
        target.removeCallbacks(applyHeightRunnable)
        target.post(applyHeightRunnable)
        registerPreDrawApply(target)
    }

    private val applyHeightRunnable = Runnable {
        currentEmptyBean?.let { applyAddDeviceViewHeight(it) }
    }

    // Re-apply the height on the next pre-draw pass; one frame is skipped when the height changed.
    private fun registerPreDrawApply(target: View) {
        // Only one pre-draw watcher exists at a time, and a detached view is never hooked.
        if (preDrawWatcher != null || !target.isAttachedToWindow) return

        val observer = target.viewTreeObserver ?: return
        if (!observer.isAlive) return

        val watcher = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The watcher removes itself first, so it fires once per registration.
                unregisterPreDrawApply()
                val newHeightApplied = currentEmptyBean?.let { applyAddDeviceViewHeight(it) } == true
                // If the height changed and the previous frame was not skipped, false cancels this
                // draw so the new height is laid out first. preDrawFrameSkipped becomes true, so
                // if the next registered pre-draw also changes the height, that frame is drawn
                // anyway.
                val skipFrame = newHeightApplied && !preDrawFrameSkipped
                preDrawFrameSkipped = newHeightApplied
                return !skipFrame
            }
        }
        preDrawWatcher = watcher
        preDrawObserver = observer
        observer.addOnPreDrawListener(watcher)
    }

    private fun unregisterPreDrawApply() {
        val watcher = preDrawWatcher ?: return
        // A ViewTreeObserver that is no longer alive throws on removal, so a dead one is just
        // dropped.
        preDrawObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(watcher)
        preDrawWatcher = null
        preDrawObserver = null
    }

    // Returns true when the empty card height is actually changed.
    private fun applyAddDeviceViewHeight(data: HomeEmptyBean): Boolean {
        val targetView = llAddDeviceEmpty ?: return false
        // A hidden panel, as in the add-card branch or edit mode, is never resized.
        if (targetView.visibility != View.VISIBLE) return false
        val targetHeight = calculateAddDeviceViewHeight(data) ?: return false

        // Layout params are reassigned only on a real change. Reassigning requests layout, which
        // fires the layout watchers again, so unconditional writes would loop.
        val heightChanged = targetView.layoutParams?.height != targetHeight
        if (heightChanged) {
            val lp = targetView.layoutParams
            lp.height = targetHeight
            targetView.layoutParams = lp
        }
        // In simplify mode without a find-more card yet, retry a limited number of times.
        if (data.simplify && watchedFindMore == null) {
            // In simplify mode with no find-more card, at most three extra posted passes run per
            // bind, for example 3→2→1→0, and then retries stop until the next adjust.
            if (remeasureChance > 0) {
                remeasureChance--
                targetView.post {
                    currentEmptyBean?.let { applyAddDeviceViewHeight(it) }
                }
            }
        }
        // The result tells the pre-draw hook whether to skip a frame.
        return heightChanged
    }

    // Returns null when the RV/container is not ready yet — the caller skips the update this pass.
    private fun calculateAddDeviceViewHeight(data: HomeEmptyBean): Int? {
        val addDeviceView = llAddDeviceEmpty ?: return null
        val pair = resolveHost() ?: return null
        val rv = pair.first
        val container = pair.second
        // Watching the list makes a resize of the list itself trigger a recompute.
        watchHostList(rv)

        // Any unmeasured view yields null, and a later layout change retries.
        if (rv.height <= 0 || !container.isLaidOut || container.height <= 0 || addDeviceView.height <= 0) return null

        // Skip when the list is scrolled away from the top.
        if (rv.canScrollVertically(-1)) return null

        val resources = addDeviceView.context.resources
        val isPad = DeviceInfo4.isPad()
        val cardGap = resources.getDimensionPixelOffset(if (isPad) DimenRes2.home_adv_card_gap_pad else DimenRes2.home_adv_card_gap_phone)
        val halfCardGap = cardGap / 2
        val cardHeightMedium = resources.getDimensionPixelOffset(if (isPad) R.dimen.home_adv_card_medium else R.dimen.home_adv_card_phone_medium)
        val basePadding = rv.paddingBottom
        val aiEntrancePadding = if (data.isEnableNGAssistant && !DeviceInfo4.isNGAssistantHidden())
            resources.getDimensionPixelOffset(R.dimen.home_adv_add_device_plan_b_gap_height) else 0
        // The larger of the list's bottom padding and the AI entrance gap, for example 40 vs 60
        // gives 60.
        val itemOuterPadding = Math.max(basePadding, aiEntrancePadding)
        // Estimated find-more card height: half gap + 1.5 medium card heights + a full gap.
        val estimatedFindMoreHeight = halfCardGap + cardHeightMedium * 3 / 2 + cardGap
        // -1 (no find-more card next) reserves 0, an unknown 0 reserves the estimate, and a
        // measured height is capped at the estimate, for example 200 becomes 168.
        val reservedBottomHeight = findMoreCardHeight(rv, container)
            .takeIf { it >= 0 }
            ?.let { if (it > 0) minOf(it, estimatedFindMoreHeight) else estimatedFindMoreHeight }
            ?: 0
        // The container's content other than the panel, which must still fit.
        val extraHeight = container.height - addDeviceView.height
        // The card fills the list height below the container top, minus the bottom padding,
        // the reserved find-more space and the container's other content.
        val computedHeight = rv.height - itemOuterPadding - container.top - reservedBottomHeight - extraHeight
        // Example: list 2000, padding 60, top 300, reserved 168, extra 20 gives 1452. The natural
        // content height wins if it is larger, so the panel never shrinks below its content.
        val selfMinHeight = measureContentHeight(addDeviceView)
        val resultHeight = Math.max(computedHeight, selfMinHeight)
        logHome(
            "HomeEmptyPageController: adjust height rv=${rv.height}/${rv.paddingBottom} " +
                "ai=$itemOuterPadding top=${container.top} extra=$extraHeight " +
                "findMore=$findMoreHeight reserved=$reservedBottomHeight " +
                "computed=$computedHeight min=$selfMinHeight result=$resultHeight"
        )
        return resultHeight
    }

    // Returns the find-more card height (0 while unknown), or -1 when the next card is not a find-more card.
    private fun findMoreCardHeight(rv: RecyclerView, container: View): Int {
        // container is the list's direct child found by resolveHost, which is what
        // getChildAdapterPosition needs.
        val position = rv.getChildAdapterPosition(container)
        val adapter = rv.adapter
        if (position == RecyclerView.NO_POSITION || adapter == null) return findMoreHeight

        val nextIndex = position + 1
        // Returns -1 when the container is the last item or the next item's card type is not
        // CARD_TYPE_FIND_MORE.
        if (nextIndex >= adapter.itemCount || adapter.getItemViewType(nextIndex).getCardType() != CARD_TYPE_FIND_MORE) return -1

        // The height is read only while the next view holder is attached. That view is also
        // watched, so its later layout changes trigger a recompute.
        rv.findViewHolderForAdapterPosition(nextIndex)?.itemView?.also { nextView ->
            watchFindMoreCard(nextView)
            // The height is stored only once the inner list has children and the card is laid out.
            // Until then the earlier value, possibly 0, is returned.
            nextView.findViewById<RecyclerView>(R.id.inner_rv_reco_slots)
                ?.takeIf { it.childCount > 0 && nextView.isLaidOut && nextView.height > 0 }
                ?.also { findMoreHeight = nextView.height }
        }
        return findMoreHeight
    }

    private fun watchFindMoreCard(itemView: View) {
        if (watchedFindMore === itemView) return
        watchedFindMore?.removeOnLayoutChangeListener(layoutWatcher)
        itemView.addOnLayoutChangeListener(layoutWatcher)
        watchedFindMore = itemView
    }

    private fun watchHostList(rv: RecyclerView) {
        if (watchedRv === rv) return
        watchedRv?.removeOnLayoutChangeListener(layoutWatcher)
        rv.addOnLayoutChangeListener(layoutWatcher)
        watchedRv = rv
    }

    private fun measureContentHeight(target: View): Int {
        val width = target.width
        // Without a width the last cached value is returned, 0 if never measured.
        if (width <= 0) return contentHeight
        // Cached per view width.
        if (contentHeight > 0 && contentHeightWidth == width) return contentHeight
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // An exact width with an unspecified height gives the panel's natural height at its
        // current width.
        target.measure(widthSpec, heightSpec)
        contentHeight = target.measuredHeight
        contentHeightWidth = width
        return contentHeight
    }

    /**
     * One shared instance, so removeOnLayoutChangeListener on any watched view finds the same
     * reference.
     */
    private val layoutWatcher = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        scheduleApplyAddDeviceViewHeight()
    }

    /**
     * Walks up from the watched container to the first RecyclerView ancestor. The returned child
     * is that list's direct child, not necessarily the watched container.
     */
    private fun resolveHost(): Pair<RecyclerView, View>? {
        var child = watchedContainer ?: return null
        var parent: ViewParent? = child.parent
        while (parent != null) {
            // Stop at the first RecyclerView ancestor
            if (parent is RecyclerView) return parent to child
            child = parent as? View ?: return null
            parent = child.parent
        }
        return null
    }

    /**
     * Nothing happens if the service, its config or its controller is null.
     */
    private fun addDevice() {
        val service = serviceOf(AbsDeviceListService::class)
        service?.getDeviceListConfig()?.deviceListController?.onAddDeviceClick()
    }

    companion object {
        private const val CARD_TYPE_FIND_MORE = 104
        /**
         * Upper bound for the simplify-mode retries in applyAddDeviceViewHeight.
         */
        private const val MAX_REMEASURE_CHANCE = 3
        private const val ADD_DEVICE_CODE = "thing_dtk1xb28rbwfdu7w9x84iz35n3l34211"
    }
}
