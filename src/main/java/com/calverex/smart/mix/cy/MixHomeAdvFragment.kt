/*
 * Shows the home card list from MixHomeAdvViewModel in a staggered RecyclerView. It refreshes once
 * when the view is created, and again whenever the refresh state turns true while this is the
 * current home page. The layout manager is picked by pad versus phone and seeded from the activity
 * intent's "index" and "distance" extras. Scroll listeners track the vertical offset, and when a
 * user scroll comes to rest they tell each visible holder whether more than half of it shows. The
 * public scroll methods post to the view's queue, and subclasses change behaviour through
 * editMode, getLayout, initHome and tryLoadCache.
 */
package com.calverex.smart.mix.cy

import com.calverex.smart.home.adv.HomeAdvViewModel
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.IGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleStaggeredLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.pad.PadStaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.calverex.smart.ai.assistant.api.HeyEntryContentRetreatHost
import com.calverex.smart.auto.page.track.api.AutoPageTrackService
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.RecyclerHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.HomeAdvAdapter
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.IHomeViewModel
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.mix.MixRoomPagesViewModel
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.util.ActivityUtil
import com.calverex.smart.home.adv.logDHomeMix
import com.calverex.smart.home.adv.logHomeMix
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.dimenPx
import com.calverex.smart.space.api.listener.IItemViewVisibleListener
import com.calverex.smart.space.api.service.AbsSpaceHomeCardService
import unnamed.BannerDimens
import unnamed.DeviceInfo4
import unnamed.DimenRes2
import unnamed.OffsetSmoothScroller
import unnamed.Refresher
import unnamed.ViewTagKeys

open class MixHomeAdvFragment : Fragment() {

    /**
     * Set in initRecyclerView and cleared in onDestroy; every use goes through a safe call, so the
     * public methods do nothing before the view exists or after destruction.
     */
    private var recyclerView: RecyclerView? = null
    protected lateinit var viewModel: IHomeViewModel
    /**
     * Scoped to the activity, so fragments of the same activity share one instance; being lazy,
     * requireActivity is only reached after the fragment is attached.
     */
    private val roomPagesViewModel: MixRoomPagesViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MixRoomPagesViewModel::class.java)
    }
    /**
     * Running sum of dy since the last startAnimation; it only grows when not in edit mode and
     * home management is supported, and startAnimation scrolls back by it.
     */
    private var scrollOffset = 0
    /**
     * Set by any onScrolled and cleared after the idle visibility pass, so a pass runs only when
     * the list actually moved since the last idle.
     */
    private var userScrolled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before initHome and before onViewCreated reads homeList, so it must stay first
        // in onCreate.
        viewModel = createViewModel()
        initHome()
    }

    open fun createViewModel(): IHomeViewModel = HomeAdvViewModel(this)

    /** The list, for subclasses that run after initRecyclerView. */
    protected val advRecyclerView: RecyclerView get() = recyclerView!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logHomeMix("MixHomeAdvFragment onViewCreated")
        // The adapter and field must exist before the observers can post visibility checks and
        // before refresh fills the list.
        initRecyclerView(view.findViewById(R.id.recycler_view)!!)
        initToolbar(view)
        observeRefreshing()
        exposureFirstLoadObserver()
        tryLoadCache()
        // This first refresh runs whether or not this is the current home page, unlike the refresh
        // observer.
        viewModel.refresh()

        serviceOf(AutoPageTrackService::class)?.trackFragment(this, true)
    }

    /** Edit mode's page bar; the home page has none. */
    open fun initToolbar(view: View) {}

    private fun observeRefreshing() {
        // Only the home page's view model reports refreshes.
        val viewModel = viewModel as? HomeAdvViewModel ?: return
        viewModel.refreshing.observe(viewLifecycleOwner) {
            logHomeMix("MixHomeAdvFragment observe refreshing: $it")
            if (!it) {
                return@observe
            }

            // Data reloads only on the current home page, but the whole-refresh event is reported
            // for every true value.
            if (roomPagesViewModel.isCurrentHomePage) {
                viewModel.refresh()
                serviceOf(AbsHomeCommonLogicService::class)?.dispatchEvent("home_diyhome_view_refresh")
            }
            serviceOf(AbsHomeCommonLogicService::class)?.dispatchEvent("home_diyhome_whole_refresh")
        }
    }


    open fun exposureFirstLoadObserver() {
        (viewModel as HomeAdvViewModel).exposureFirstLoad.observe(viewLifecycleOwner) {
            logDHomeMix("MixHomeAdvFragment observe exposureFirstLoad: $it")
            if (it && roomPagesViewModel.isCurrentHomePage) {
                val recyclerView = recyclerView ?: return@observe
                // Posted so the check runs after the pending layout pass has placed the newly
                // loaded items.
                recyclerView.post {
                    checkItemVisibility(recyclerView)
                }
            }
        }
    }

    open fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setTag(ViewTagKeys.top_decoration_position, true)
        if (requireActivity() is HeyEntryContentRetreatHost) {
            (requireActivity() as HeyEntryContentRetreatHost).registerRetreatTarget(recyclerView)
        }
        this.recyclerView = recyclerView
        this.recyclerView?.itemAnimator = null
        //设置缓存
        this.recyclerView?.setItemViewCacheSize(8)
        val intent = requireActivity().intent

        // On pad, missing extras default to 0 and the jump runs 100 ms later through a smooth
        // scroller; on phone they default to -1 and Int.MAX_VALUE and go straight to
        // SimpleStaggeredLayoutManager.
        if (DeviceInfo4.isPad()) {
            val layoutManager = PadStaggeredGridLayoutManager()
            this.recyclerView?.layoutManager = layoutManager
            val index = intent?.getIntExtra("index", 0) ?: 0
            val distance = intent?.getIntExtra("distance", 0) ?: 0
            logHomeMix("MixHomeAdvFragment initRecyclerView index:$index distance:$distance")
            this.recyclerView?.postDelayed(
                {
                    scrollToIndexWithOffset(distance, index)
                }, 100
            )
        } else {
            val index = intent?.getIntExtra("index", -1) ?: -1
            val distance = intent?.getIntExtra("distance", Int.MAX_VALUE)
                ?: Int.MAX_VALUE
            logHomeMix("MixHomeAdvFragment initRecyclerView index:$index distance:$distance")
            this.recyclerView?.layoutManager = SimpleStaggeredLayoutManager(
                requireContext(),
                index, distance
            )
        }
        // Side padding is the page margin minus half the card spacing, for example a 16 px margin
        // and 8 px spacing give 12 px on each side.
        val left =
            dimenPx(BannerDimens.pageHorizontalMargin) - dimenPx(if (DeviceInfo4.isPad()) DimenRes2.padCardSpacing else DimenRes2.cardSpacing) / 2 +
                getExtraDecorationSpace()
        recyclerView?.setPadding(left, 0, left, 0)
        recyclerView?.addOnChildAttachStateChangeListener(createAttachListener(recyclerView))
        recyclerView?.addOnScrollListener(createScrollListener())

        recyclerView?.adapter = HomeAdvAdapter(
            requireContext(),
            viewModel.homeList,
            viewModel, editMode()
        ).also {
            // Stable ids let the adapter keep holders matched to items across updates.
            it.setHasStableIds(true)
        }

        // Edit mode never tracks scrollOffset, so startAnimation has nothing to undo there.
        if (!editMode()) {
            initChangeHeadFamilyListener(recyclerView)
        }
    }

    private fun initChangeHeadFamilyListener(recyclerView: RecyclerView) {
        if (!BusinessHelper.isSupportHomeManger()) {
            return
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
            }
        })
    }


    private fun createScrollListener() = object :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Returns before any Glide call when the activity is gone or destroyed.
            if (activity?.isDestroyed != false) {
                return
            }

            //滑动停下
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(recyclerView).resumeRequests()
            } else {
                Glide.with(recyclerView).pauseRequests()
            }

            // The visibility pass runs only on the move to idle after real scrolling, not on every
            // state change.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && userScrolled) {
                checkItemVisibility(recyclerView)
                userScrolled = false
            }

        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            userScrolled = true
            // Only the phone layout in edit mode forwards raw scroll deltas to Refresher.
            if (editMode() && !DeviceInfo4.isPad()) {
                Refresher.dispatchScroll(dx, dy)
            }
        }
    }

    private fun checkItemVisibility(recyclerView: RecyclerView) {
        // Both layout managers set in initRecyclerView must implement IGridLayoutManager for this
        // cast.
        val layoutManager = recyclerView.layoutManager as IGridLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder == null) {
                continue
            }
            val itemView = viewHolder.itemView ?: continue
            val rect = Rect()
            itemView.getGlobalVisibleRect(rect)
            var visible = false
            // An item counts as visible when its on-screen height exceeds half its height; for a
            // 301 px item the limit is 150 px, so 151 px visible is true and 150 px is false.
            if (rect.height() > itemView.height / 2) {
                visible = true
            }
            // Holders that implement the listener get both true and false results; other holders
            // are skipped.
            if (viewHolder is IItemViewVisibleListener) {
                viewHolder.onItemViewVisible(visible)
            }
        }
    }

    fun addHomeCard() {
        viewModel.addCard()
    }

    private fun createAttachListener(recyclerView: RecyclerView) =
        ChildAttachListener(recyclerView)

    /**
     * Reacts only to a child detaching: it looks up that child's holder and, if the holder
     * implements IItemViewVisibleListener, tells it the item is no longer visible.
     */
    private class ChildAttachListener(private val recyclerView: RecyclerView) : RecyclerView.OnChildAttachStateChangeListener {

        override fun onChildViewAttachedToWindow(view: View) {
            // ignore
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A detached view with no adapter position finds no holder, so nothing is reported.
            recyclerView.getChildAdapterPosition(view).let {
                recyclerView.findViewHolderForAdapterPosition(it)
            }?.let {
                (it as? IItemViewVisibleListener)?.onItemViewVisible(false)
            }
        }
    }

    fun smoothScrollToPosition(position: Int) {
        // Posting defers the scroll until after pending layout; with no view yet, nothing happens.
        view?.post {
            recyclerView?.smoothScrollToPosition(position)
        }
    }

    fun scrollToPosition(position: Int) {
        view?.post {
            recyclerView?.scrollToPosition(position)
        }
    }

    private fun alignFirstItemTop() {
        val rv = recyclerView ?: return
        if (rv.childCount == 0) return

        val firstChild = rv.getChildAt(0) ?: return
        // A positive value means a gap between the padding edge and the top child; the list
        // scrolls back by exactly that gap, and zero or negative leaves it alone.
        val offset = firstChild.top - rv.paddingTop

        if (offset > 0) {
            rv.scrollBy(0, -offset)
        }
    }

    private fun scrollToIndexWithOffset(offset: Int, index: Int) {
        // Both values are clamped at 0, so the phone defaults of -1 would become position 0.
        val context = context ?: return
        val scroller = OffsetSmoothScroller(context, offset.coerceAtLeast(0))
        scroller.setTargetPosition(index.coerceAtLeast(0))
        (recyclerView?.layoutManager as? StaggeredGridLayoutManager)?.startSmoothScroll(scroller)
    }

    @Deprecated("Deprecated")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback is invoked once and then cleared, so a later result cannot reach it again.
        ActivityUtil.onActivityResultCallback?.invoke(requestCode, resultCode, data)
        ActivityUtil.onActivityResultCallback = null
    }

    override fun onDestroy() {
        super.onDestroy()
        logHomeMix("MixHomeAdvFragment onDestroy")
        // The adapter is detached here, not in onDestroyView, so the list and its data outlive a
        // view teardown until the fragment itself is destroyed.
        recyclerView?.adapter = null
        recyclerView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logHomeMix("MixHomeAdvFragment onDestroyView:${hashCode()}")
        // This still works because onDestroyView runs before onDestroy clears the field.
        recyclerView?.let { view ->
            (activity as? HeyEntryContentRetreatHost)?.unregisterRetreatTarget(view)
        }
    }

    /** Added to the list's side padding (edit mode's wider edge). */
    open fun getExtraDecorationSpace(): Int = 0

    open fun editMode(): Boolean {
        return false
    }

    //入口
    open fun initHome() {
        (serviceOf(AbsSpaceHomeCardService::class))?.attachHomeFragment(this)
        serviceOf(AbsHomeAdvCardService::class)?.onHomeFragmentCreated(this)
    }

    fun scrollByPositionPoint(dx: Int, dy: Int) {
        // Ignored in edit mode; otherwise the scroll is posted so it applies after pending layout.
        if (!editMode()) {
            view?.post {
                scrollByDelta(dx, dy)
            }
        }
    }

    fun adjustTopWhiteSpace() {
        recyclerView?.post {
            alignFirstItemTop()
        }
    }

    open fun getLayout(): Int {
        return R.layout.fragment_mix_home_adv
    }

    private fun scrollByDelta(dx: Int, dy: Int) {
        recyclerView?.scrollBy(dx, dy)
    }

    fun forceRequestLayout() {
        recyclerView?.let {
            RecyclerHelper.forceRequestLayout(it)
        }
    }

    open fun tryLoadCache() {
        HomeModel.getCardListLocal()
    }

    open fun startAnimation(view: View) {
        // Undoes the tracked offset, jumps to position 0 and resets the counter, so the next
        // animation starts from zero.
        recyclerView?.scrollBy(0, -scrollOffset)
        scrollToPosition(0)
        scrollOffset = 0
        (recyclerView?.layoutManager as? SimpleStaggeredLayoutManager)?.invalidateSpanAssignments()
    }

    companion object {
        /**
         * Takes no arguments; the starting position comes from the activity intent instead.
         */
        fun newInstance(): MixHomeAdvFragment {
            return MixHomeAdvFragment()
        }
    }
}
