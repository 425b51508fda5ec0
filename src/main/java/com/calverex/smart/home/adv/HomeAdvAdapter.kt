/*
 * Feeds the home card list shown in a RecyclerView, reading items from an AsyncDiffSimpleList that
 * it binds to when constructed. For each view type it asks AbsHomeAdvCardService for a view
 * controller, builds a container sized by createLayoutParams and an inner child sized by
 * getHeight, then applies the theme. The editMode and subCardsMode flags choose the margins and an
 * optional wrapper layout whose buttons call back into the ICardActionController. The flags also
 * decide whether a blank-area touch listener is installed on attach and removed on detach. On
 * pads, onViewAttachedToWindow makes some cards span the full staggered-grid row.
 */
package com.calverex.smart.home.adv

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.ViewType2Style

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.ExposureTracker
import com.calverex.smart.home.adv.api.key2
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.getCardStyleByType
import com.calverex.smart.home.adv.api.ui.getCardType
import com.calverex.smart.home.adv.card.PitProductBean
import com.calverex.smart.home.adv.widget.InterceptFrameLayout
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.homepage.dimenPixels

import unnamed.AsyncDiffSimpleList
import unnamed.DeviceInfo4
import unnamed.DimenRes2
import unnamed.ShakeAnimator

/**
 * The constructor context is used only to build the shake animator and the blank-area gesture
 * detector, both lazily on first use.
 */
class HomeAdvAdapter(
    context: Context,
    internal val list: AsyncDiffSimpleList<HomeCardData>,
    internal val controller: ICardActionController,
    private val editMode: Boolean,
    private val subCardsMode: Boolean = false) : RecyclerView.Adapter<CardViewHolder>(), ViewType2Style {

    /**
     * The `!!` means the first access throws if no AbsHomeAdvCardService is registered, so
     * onCreateViewHolder cannot run without it.
     */
    private val service: AbsHomeAdvCardService by lazy {
        serviceOf(AbsHomeAdvCardService::class)!!
    }
    private val skinService: AbsHomeThemeService by lazy {
        serviceOf(AbsHomeThemeService::class)!!
    }
    private val shakeAnimation: ShakeAnimator by lazy {
        ShakeAnimator(context)
    }

    /**
     * One tracker instance serves every sub-card click and quick-add report made by this adapter.
     */
    private val exposeTrack : ExposureTracker by lazy { ExposureTracker()}

    /**
     * Holds the RecyclerView between attach and detach and is cleared on detach so the adapter
     * does not keep a detached list.
     */
    internal var attachedRecyclerView: RecyclerView? = null

    /**
     * Binding happens at construction, before any RecyclerView attaches, so the list is tied to
     * this adapter from the start.
     */
    init {
        list.bindAdapter(this)
    }

    /**
     * Returns null for positions the range check rejects, so callers such as getItemId must handle
     * a missing item.
     */
    fun getItem(position: Int): HomeCardData? {
        if (position in 0..itemCount) {
            return list.getItem(position)
        }
        return null
    }

    override fun getItemCount(): Int = list.getItemCount()

    /**
     * Ids come from the hash of the item's key2 widened to Long; a position without an item gets
     * id 0.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.key2()?.hashCode()?.toLong() ?: 0L

    /**
     * Positions the range check rejects report view type -1, which getCardType and
     * getCardStyleByType then receive in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (position in 0..itemCount) {
        list.getItem(position).viewType
    } else {
        -1
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        attachedRecyclerView = rv
        // The blank-area listener is added only in the plain mode, and onDetachedFromRecyclerView
        // uses the same condition, so add and remove always pair up.
        if (!editMode && !subCardsMode) {
            rv.addOnItemTouchListener(blankAreaTouchListener)
        }
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        if (!editMode && !subCardsMode) {
            rv.removeOnItemTouchListener(blankAreaTouchListener)
        }
        attachedRecyclerView = null
        super.onDetachedFromRecyclerView(rv)
    }

    /**
     * Maps the card style to the layout style; for example style 6 shares bucket 2 with style 2,
     * style 99 passes through unchanged, and any unlisted style falls to 5.
     */
    override fun viewType2Style(viewType: Int): Int = when (viewType.getCardStyleByType()) {
        1 -> 3
        2, 6 -> 2
        3 -> 1
        4 -> 4
        99 -> 99
        else -> 5
    }

    /**
     * Both bind paths pass the live list item. The no-payload path hands null, so the holder can
     * tell a full bind from a partial one.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(position, list.getItem(position), null)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int, payloads: List<Any>) {
        holder.bind(position, list.getItem(position), payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // Mode 1 is edit mode for a home that does not follow the default DIY config, and only
        // mode 1 gets the edit wrapper.
        val mode = if (editMode && !DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) 1 else 0
        // Inside this block `it` is the card controller, except within click lambdas, where `it`
        // is the clicked view.
        service.createViewControllerEx(viewType, controller, editMode, subCardsMode)?.also {

            val cardType = viewType.getCardType()
            val containerView = it.provideContainerLayout(parent.context , cardType, viewType)
            // The container's height comes from createLayoutParams, while its inner child gets its
            // own height from getHeight below.
            val layoutParams = createLayoutParams(viewType)
            containerView.layoutParams = layoutParams
            val isPad = DeviceInfo4.isPad()
            val height = getHeight(viewType)
            // Width -1 is MATCH_PARENT. The height comes from getHeight, which can also yield -1
            // or -2, that is WRAP_CONTENT.
            val layoutParams1 = FrameLayout.LayoutParams(-1, height).apply {
                // Each side gets half of the card space. For a space of 16, every card has 8 on
                // each side, so two neighbours end up 16 apart.
                val margin = (if (isPad) {
                    dimenPixels(DimenRes2.padCardSpace)
                } else {
                    dimenPixels(DimenRes2.phoneCardSpace)
                }) / 2
                // Sub-cards get only vertical margins. Outside that mode, the full margins apply
                // on pads or when mode is 0, and the edit wrapper on phones gets none.
                if (subCardsMode) {
                    topMargin = margin
                    bottomMargin = margin
                } else {
                    if (isPad || mode == 0) {
                        topMargin = margin
                        bottomMargin = margin
                        leftMargin = margin
                        rightMargin = margin
                    }
                }
            }
            // The child is added to the container before the theme view is asked for. Theming is
            // skipped when the controller provides no theme view.
            val themeView = it.provideThemeView(it.createAndAddChild(containerView, layoutParams1))
            if (themeView != null) {
                // The theme key is the controller's tag with a "home_adv_" prefix, so tag "x"
                // becomes "home_adv_x".
                skinService.applyTheme(themeView, "home_adv_${it.provideThemeTag()}")
            }
            if (mode == 1) {
                // The wrapper is inflated with no parent. The containerView inside it keeps the
                // MarginLayoutParams already set.
                val container = LayoutInflater.from(parent.context).inflate(if (isPad) R.layout.home_adv_edit_pad_container_item else R.layout.home_adv_edit_container_item, null, false)
                container.findViewById<FrameLayout>(R.id.container_card)?.addView(containerView)

                // Shaking starts once, at creation, for every card type that isShakeable does not
                // exclude.
                if (isShakeable(viewType.getCardType())) {
                    if (!DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()){
                        shakeAnimation.startShake(container)
                    }
                }
                if (it.canDelete()) {
                    container.findViewById<ImageView>(R.id.staggered_item_delete)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            // This relies on the button's parent being the item view and its
                            // grandparent being the RecyclerView. The adapter position is resolved
                            // at click time, so it stays correct after moves.
                            val rv = it.parent.parent as RecyclerView
                            val itemView = it.parent as ViewGroup
                            controller.tempDeleteCardAt(rv.getChildAdapterPosition(itemView))
                        }
                    }
                } else {
                    container.findViewById<ImageView>(R.id.staggered_item_delete)?.apply {
                        visibility = View.GONE
                        setOnClickListener(null)
                    }
                }
                // Enlarge and reduce both lead to editCardStyle with the card found at the clicked
                // position. A null lookup does nothing.
                if (it.canEnlarge()) {
                    container.findViewById<ImageView>(R.id.staggered_item_enlarge)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            val rv = it.parent.parent as RecyclerView
                            val itemView = it.parent as ViewGroup
                            val cardData = controller.getCardDataAt(rv.getChildAdapterPosition(itemView))
                            if (cardData != null) {
                                controller.editCardStyle(cardData)
                            }
                        }
                    }
                } else {
                    container.findViewById<ImageView>(R.id.staggered_item_enlarge)?.apply {
                        visibility = View.GONE
                    }
                }
                if (it.canReduce()) {
                    container.findViewById<ImageView>(R.id.staggered_item_reduce)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            val rv = it.parent.parent as RecyclerView
                            val itemView = it.parent as ViewGroup
                            val cardData = controller.getCardDataAt(rv.getChildAdapterPosition(itemView))
                            if (cardData != null) {
                                controller.editCardStyle(cardData)
                            }
                        }
                    }
                } else {
                    container.findViewById<ImageView>(R.id.staggered_item_reduce)?.apply {
                        visibility = View.GONE
                    }
                }
                return CardViewHolder(it, container)
            } else {
                if (subCardsMode) {
                    // Unlike the edit wrapper, this one is inflated against the parent, so it gets
                    // the RecyclerView's layout params.
                    val container = LayoutInflater.from(parent.context).inflate(if (isPad) R.layout.home_adv_subcards_pad_container_item else R.layout.home_adv_subcards_container_item, parent, false)
                    // report clicks on the card outside the quick add button
                    (container as? InterceptFrameLayout)?.onSideClickIntercept = {
                        // A click landing on the quick-add button is not reported here, because
                        // that button's own listener reports it.
                        if (it.id != R.id.stabled_item_quick_add) {
                            val rv = container.parent as RecyclerView
                            val idx = rv.getChildAdapterPosition(container)
                            try {
                                // The item comes straight from the list by adapter position. An
                                // out-of-range index, for example -1 during a removal, throws and
                                // is dropped by the outer catch.
                                val data = list.getList()[idx]
                                // A card whose cardType is 105 is reported with recoType 2, along
                                // with the currency and current price from its data when that data
                                // is a PitProductBean. Every other card is reported with recoType
                                // 1 and null prices.
                                val pitBean = if(data.cardType==105) data else null
                                val recoType:Int = if(pitBean==null) 1 else 2
                                try {
                                    exposeTrack.recoSlotsCardClicked(recoType,(data).cardContentId,(pitBean?.data as? PitProductBean)?.currency,(pitBean?.data as? PitProductBean)?.currentPrice,data.utmRtId)
                                }catch (e:Exception){}
                            }catch (_:Exception){}
                        }
                    }
                    container.findViewById<FrameLayout>(R.id.container_card)?.addView(containerView)
                    container.findViewById<TextView>(R.id.stabled_item_quick_add)?.apply {
                        // The button is shown only when the controller allows quick add. The
                        // listener is set either way.
                        visibility = if (it.canQuickAdd()) View.VISIBLE else View.GONE
                        setOnClickListener {
                            val rv = it.parent.parent as RecyclerView
                            val itemView = it.parent as ViewGroup
                            val idx = rv.getChildAdapterPosition(itemView)
                            // Tracking failures are caught separately, so a failed report does not
                            // stop quickAdd. A failed list lookup skips both.
                            try {
                                val data = list.getList()[idx]
                                try {
                                    exposeTrack.recoSlotsCardQuickAdd(1,data.cardContentId)
                                }catch (_:Exception){}
                                controller.quickAdd(idx, data)
                            }catch (_:Exception){
                            }

                        }
                    }
                    return CardViewHolder(it, container)
                } else {
                    // In the plain mode, the container itself becomes the item view, with no
                    // wrapper.
                    return CardViewHolder(it, containerView)
                }
            }
        }
        // When the service gives no controller, the holder gets a null controller and an empty,
        // gone view, so the grid still has one item per position.
        return CardViewHolder(null, View(parent.context).apply {
            visibility = View.GONE
        })
    }

    override fun onViewAttachedToWindow(holder: CardViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Sub-card lists never get full-span items.
        if (subCardsMode) return
        if (DeviceInfo4.isPad()) {
            val vt = holder.itemViewType
            val viewType2Style = viewType2Style(vt)
            val cardType = vt.getCardType()
            // The cast assumes the list uses a StaggeredGridLayoutManager on pads.
            val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // A card becomes full span if its style maps to 99 or its card type is 104. Nothing
            // here turns full span off again.
            if (viewType2Style == 99) {
                lp.setFullSpan(true)
            }
            if (cardType == 104) {
                lp.setFullSpan(true)
            }
            // The params are assigned back so the layout manager picks up the full-span change.
            holder.itemView.layoutParams = lp
        }
    }

    /**
     * gesture detector fed with every touch on the list, used to handle taps on blank areas
     */
    private val blankAreaGestureDetector by lazy {
        // The listener gets this adapter and the context. The detector only sees the events passed
        // to it by blankAreaTouchListener.
        GestureDetector(context, BlankAreaGestureListener(this, context))
    }
    private val blankAreaTouchListener: RecyclerView.OnItemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            blankAreaGestureDetector.onTouchEvent(e)
            // The return value is always false, so the RecyclerView never steals the gesture and
            // child cards still get their touches.
            return false
        }
    }

    /**
     * Returns a pixel height, or -1 (MATCH_PARENT) or -2 (WRAP_CONTENT). Cards of style 99 are
     * resolved first, by card type alone.
     */
    private fun getHeight(real: Int): Int {
        val style = real.getCardStyleByType()
        if (style == 99) {
            // Within style 99, types 101 and 92 get the medium height, the listed types wrap, and
            // any other type fills the parent.
            return if (real.getCardType() == 101 || real.getCardType() == 92) {
                dimenPixels(
                    if (DeviceInfo4.isPad()) {
                        R.dimen.home_adv_card_medium
                    } else {
                        R.dimen.home_adv_card_phone_medium
                    }
                )
            } else if (real.getCardType() == 96 ||
                real.getCardType() == 102 ||
                real.getCardType() == 100 ||
                real.getCardType() == 91 ||
                real.getCardType() == 94 ||
                real.getCardType() == 95 ||
                real.getCardType() == 103 ||
                real.getCardType() == 15 ||
                real.getCardType() == 99

            ) {
                -2
            } else {
                -1
            }
        }
        // Style 3 with card types 7 or 8 wraps before the general table. Type 6 with style 3 is
        // matched next, though it resolves to the same large size as plain style 3.
        if (style == 3 && (real.getCardType() == 7 || real.getCardType() == 8)) {
            return -2
        }
        logDHome("getHeight: ${DeviceInfo4.isPad()}")
        return when {
            style == 3 && real.getCardType() == 6 -> {
                dimenPixels(
                    if (DeviceInfo4.isPad()) {
                        R.dimen.home_adv_card_large
                    } else {
                        R.dimen.home_adv_card_phone_large
                    }
                )
            }

            // Style 4 wraps except on large screens, where it falls through to the fixed super
            // height below.
            style == 4 && !DeviceInfo4.isLargeScreen() -> -2
            style == 5 -> -2
            style == 6 -> {
                dimenPixels(
                    if (DeviceInfo4.isPad()) {
                        R.dimen.home_adv_card_medium
                    } else {
                        R.dimen.home_adv_card_phone_medium
                    }
                )
            }

            style == 7 -> -2
            style == 8 -> -2
            style == 9 -> -2
            style == 1 -> {
                dimenPixels(
                    if (DeviceInfo4.isPad()) {
                        R.dimen.home_adv_card_pad_small
                    } else {
                        R.dimen.home_adv_card_phone_small
                    }
                )
            }

            style == 2 -> {
                dimenPixels(
                    if (DeviceInfo4.isPad()) {
                        R.dimen.home_adv_card_medium
                    } else {
                        R.dimen.home_adv_card_phone_medium
                    }
                )
            }

            style == 3 -> {
                dimenPixels(
                    if (DeviceInfo4.isPad()) {
                        R.dimen.home_adv_card_large
                    } else {
                        R.dimen.home_adv_card_phone_large
                    }
                )
            }

            style == 4 -> {
                dimenPixels(R.dimen.home_adv_card_super)
            }

            else -> {
                dimenPixels(
                    if (DeviceInfo4.isPad()) {
                        R.dimen.home_adv_card_pad_small
                    } else {
                        R.dimen.home_adv_card_small
                    }
                )
            }
        }
    }

    private fun createLayoutParams(real: Int): ViewGroup.MarginLayoutParams {
        // This height is for the outer container, not the inner child. For example, style 99 with
        // card type 101 wraps here, while getHeight gives its child the medium height.
        val height = when {
            real.getCardStyleByType() == 3 && (real.getCardType() == 7 || real.getCardType() == 8 || real.getCardType() == 105) -> ViewGroup.LayoutParams.WRAP_CONTENT
            real.getCardStyleByType() == 4 && !DeviceInfo4.isLargeScreen() -> ViewGroup.LayoutParams.WRAP_CONTENT
            real.getCardStyleByType() == 8 -> ViewGroup.LayoutParams.WRAP_CONTENT
            real.getCardStyleByType() == 5 -> ViewGroup.LayoutParams.WRAP_CONTENT
            // Style 99 fills the parent unless the card type is one of the listed ones. This
            // matches the fill case in getHeight, except that 101 and 92 wrap here instead of
            // taking the medium height.
            real.getCardStyleByType() == 99 && real.getCardType() != 96 && real.getCardType() != 102 && real.getCardType() != 99 && real.getCardType() != 100 && real.getCardType() != 91 && real.getCardType() != 94 && real.getCardType() != 101 && real.getCardType() != 95 && real.getCardType() != 92 && real.getCardType() != 103 && real.getCardType() != 15 -> ViewGroup.LayoutParams.MATCH_PARENT
            else -> ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Width -1 makes every container fill the column it is laid out in.
        return ViewGroup.MarginLayoutParams(
            -1,
            height
        )
    }

    /**
     * whether touch pos is outside childview range
     */
    internal fun isOutsideCardContent(item: View, e: MotionEvent): Boolean {
        return if (item is ViewGroup) {
            // Converts the touch point into the item's own coordinates. For example, with left
            // 100, translationX 0 and e.x 130, transX is 30, which is then compared against child
            // bounds.
            val transX = e.x - item.left - item.translationX
            val transY = e.y - item.top - item.translationY
            for (i in 0 until item.childCount) {
                item.getChildAt(i).let {
                    if (it.visibility == View.VISIBLE) {
                        // Bounds are inclusive at left and top and exclusive at right and bottom.
                        // Only visible children count, so a gone child's area counts as outside.
                        if (transX >= it.left && transX < it.right && transY >= it.top && transY < it.bottom) {
                            return false
                        }
                    }
                }
            }
            true
        } else {
            // A view that is not a ViewGroup is never reported as outside.
            false
        }
    }

    /**
     * The listed card types never shake in edit mode, and every other type does.
     */
    private fun isShakeable(cardType: Int): Boolean = when (cardType) {
        96 -> false
        101 -> false
        102 -> false
        100 -> false
        97 -> false
        98 -> false
        99 -> false
        91 -> false
        94 -> false
        95 -> false
        92 -> false
        else -> true
    }

}
