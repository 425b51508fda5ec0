/*
 * A pager view that shows one room's devices in a pull-to-refresh grid or list, with a loading
 * view in front while the room's data loads. setRoom stores the room and shows the loading view
 * when the room changes. onSelect adds the lazily built refresher, which creates and configures
 * the RecyclerView on first use, and then asks the view model to load. When the adapter reports an
 * update through the list-change callback, the loading view is hidden after a minimum display
 * time, and on pads the layout manager is checked against the current list style. Visible items
 * are told whether they are at least half on screen after the first load and after each scroll.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.calverex.smart.OnListChangeCallback
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.logHomeRoom
import com.calverex.smart.home.adv.api.base.BaseRoomPager
import com.calverex.smart.home.adv.api.interf.OnRoomActiveListener
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.service.DeviceListStyle
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.rooms.devices.RoomDevicesViewModel
import com.calverex.smart.space.api.listener.IItemViewVisibleListener
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.SwipeToLoadLayout

class RoomDevicesPager(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val asTab: Boolean,
    private val viewModel: RoomDevicesViewModel,
    private val viewPool: RecyclerView.RecycledViewPool,
    private val roomActiveListener: OnRoomActiveListener,
) : BaseRoomPager(context), OnListChangeCallback {

    /**
     * Inflating with this pager as the root attaches the loading layout to the pager, so the
     * lookup searches the pager itself. The first access, usually from showProgress, is what
     * creates it.
     */
    private val progress: View by lazy {
        val view = View.inflate(context, R.layout.home_adv_common_loading, this)
        view.findViewById<View>(R.id.progress)
    }

    /**
     * This may be null. Every reader then falls back to DeviceListStyle.GRID.
     */
    val mWholeHouseService: AbsWholeHouseService? by lazy {
        serviceOf(AbsWholeHouseService::class)
    }

    /**
     * Built on the first onSelect. Building it assigns recyclerView before initRecyclerView runs,
     * and it registers both LiveData observers. Until this runs, recyclerView is null and every
     * access to it through ?. does nothing.
     */
    private val refresher: SwipeToLoadLayout by lazy {
        SwipeToLoadLayout(context).apply {
            viewModel.loadingLiveData.observe(lifecycleOwner) { state ->
                setRefreshing(state)
            }
            val listView = RecyclerView(context)
            recyclerView = listView
            setTargetView(listView)
            initRecyclerView(listView)
            addView(listView)
            setOnRefreshListener {
                // A pull refresh skips the cache and loads in batch mode. The event still carries
                // roomId 0 when no room has been set.
                refreshDevices(false, true)

                val service = serviceOf(AbsHomeCommonLogicService::class)
                service?.sendEvent("room_page_refresh_event", Bundle().apply {
                    putBoolean("isPullRefresh", true)
                    putLong("roomId", room?.id ?: 0L)
                })
            }
            setRefreshHeaderView(
                LayoutInflater.from(context).inflate(
                    R.layout.layout_dpc_refresh_header_layout,
                    this,
                    false
                )
            )
            // Only a positive id matching this pager's room counts, so pagers for other rooms that
            // share the view model ignore it. The report is posted so that it runs after the
            // pending layout and sees real visible positions.
            viewModel.roomIdLiveData.observe(lifecycleOwner) { roomId ->
                if (roomId > 0 && roomId == room?.id) {
                    logHomeRoom("RoomDevicesPager => onFirstLoad:${room?.id}")
                    val target = recyclerView ?: return@observe
                    target.post {
                        reportVisibleItems(target)
                    }
                }
            }
        }
    }

    private val adapter: RoomDevicesAdapter by lazy {
        // The adapter receives this pager, which implements OnListChangeCallback.
        RoomDevicesAdapter(viewModel, asTab, false, LayoutInflater.from(context), this)
    }

    private var room: IRoomUIBean? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The elapsedRealtime value from the last showProgress. scheduleHideProgress uses it to
     * enforce the minimum display time.
     */
    private var progressStartTime: Long = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is notified on every attach, but only once a room has been set.
        room?.let { roomActiveListener.onRoomActive(it) }
    }

    override fun isSameRoom(room: IRoomUIBean): Boolean {
        val current = this.room
        // This returns false before any room is set, even for a room with a matching id.
        return current != null && room.id == current.id
    }

    override fun scrollToPosition(position: Int) {
        // Posting delays the scroll until queued layout work has run. Nothing happens if the list
        // has not been built yet.
        post {
            recyclerView?.smoothScrollToPosition(position)
        }
    }

    override fun onSelect(useCache: Boolean, batch: Boolean) {
        logHome("RoomDevicesPager => onSelect:${room?.id} useCache:$useCache batch:$batch")
        // addView fails for a view that already has a parent, so the refresher is added only once
        // across repeated selections.
        if (!hasRefresherChild()) {
            addView(refresher)
        }
        refreshDevices(useCache, batch)
    }

    override fun setRoom(room: IRoomUIBean) {
        // The loading view is shown only on the first room or an actual id change. Setting the
        // same room again keeps the current content.
        val need = this.room == null || this.room?.id != room.id
        if (need) {
            showProgress()
        }
        this.room = room
    }

    override fun onListStartUpdate() {
        logHome("RoomDevicesPager => onListStartUpdate:${room?.id}")
        scheduleHideProgress()
    }

    override fun onListChanged(count: Int) {
        logHome("RoomDevicesPager => onListChanged:$count")
    }

    /**
     * Nothing is loaded while no room is set. The adapter's current list is passed along with the
     * flags.
     */
    private fun refreshDevices(useCache: Boolean, batch: Boolean) {
        logHome("RoomDevicesPager => refresh:${room?.id}")
        room?.let {
            viewModel.loadRoomData(it, useCache, batch, adapter.list)
        }
    }

    private fun showProgress() {
        logHome("RoomDevicesPager => showProgress:${room?.id}")
        // Hiding the list before the loading view is raised ensures only one of them shows.
        // elapsedRealtime is used so that wall-clock changes cannot distort the minimum display
        // time.
        recyclerView?.visibility = GONE
        progress.visibility = VISIBLE
        progress.bringToFront()
        progressStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * An item counts as visible when its on-screen height is more than half its full height. For
     * example, a 200 px item with 120 px showing is reported true, and one with 100 px showing is
     * reported false. Holders that do not implement IItemViewVisibleListener are skipped.
     */
    private fun reportVisibleItems(recyclerView: RecyclerView) {
        val lm = recyclerView.layoutManager
        when (lm) {
            is StaggeredGridLayoutManager -> {
                val spanCount = lm.spanCount
                val firstItems = IntArray(spanCount)
                val lastItems = IntArray(spanCount)

                lm.findFirstVisibleItemPositions(firstItems)
                lm.findLastVisibleItemPositions(lastItems)

                // Each span has its own first and last item. Taking the lowest first and the
                // highest last covers every column, for example firsts [3, 4] and lasts [9, 10]
                // scan positions 3 to 10.
                val first = firstItems.minOrNull() ?: 0
                val last = lastItems.maxOrNull() ?: 0
                for (position in first..last) {
                    // Positions without a bound holder, such as -1 from an empty list, return null
                    // and are skipped.
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    if (holder != null) {
                        val child = holder.itemView
                        val visibleRect = Rect()
                        child.getGlobalVisibleRect(visibleRect)
                        val isHalfVisible = visibleRect.height() > child.height / 2
                        (holder as? IItemViewVisibleListener)?.onItemViewVisible(isHalfVisible)
                    }
                }
            }

            is GridLayoutManager -> {
                // GridLayoutManager returns -1 for both when the list is empty, so the loop only
                // tries position -1, which finds no holder.
                val first = lm.findFirstVisibleItemPosition()
                val last = lm.findLastVisibleItemPosition()
                for (position in first..last) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    if (holder != null) {
                        val child = holder.itemView
                        val visibleRect = Rect()
                        child.getGlobalVisibleRect(visibleRect)
                        val isHalfVisible = visibleRect.height() > child.height / 2
                        (holder as? IItemViewVisibleListener)?.onItemViewVisible(isHalfVisible)
                    }
                }
            }
        }
    }

    private fun createGridSpanSizeLookup(spanCount: Int): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            /**
             * The style is read on each call, so a style change affects span sizes without a new
             * lookup. With spanCount 4, type 1 gets 4 in LIST style and 1 in GRID style, types 2
             * and 9 get 1, and everything else fills the row with 4.
             */
            override fun getSpanSize(position: Int): Int {
                val itemViewType = adapter.getItemViewType(position)
                // Types 2 and 9 take one cell; type 1 takes one cell only in grid style
                return when (itemViewType) {
                    1 -> if ((mWholeHouseService?.roomDeviceStyle ?: DeviceListStyle.GRID) != DeviceListStyle.GRID) spanCount else 1
                    2, 9 -> 1

                    else -> spanCount
                }
            }
        }
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        // The pool is passed in and shared, so holders can be reused across room pagers.
        recyclerView.setRecycledViewPool(viewPool)
        val minWidth = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P3")).toFloat()
        val maxWidth = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4")).toFloat()
        // A pager used as a tab sizes its columns from the full width. Otherwise the split
        // calculation uses the first span mode.
        val spanCount = if (viewModel.isAsTab) {
            GridSpanCalculator.calculateSpanCount(context, DeviceFeatures.isPad(), minWidth, maxWidth)
        } else {
            GridSpanCalculator.calculateSplitSpanCount(
                context,
                DeviceFeatures.isPad(),
                null,
                DeviceFeatures.instance.spanModes()[0],
                minWidth,
                maxWidth
            )
        }
        val deviceListStyle = mWholeHouseService?.roomDeviceStyle ?: DeviceListStyle.GRID

        val layoutManager = if (DeviceFeatures.isPad() && deviceListStyle == DeviceListStyle.LIST) {
            // Pad 列表样式固定为两列
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else if (deviceListStyle == DeviceListStyle.LIST) {
            GridLayoutManager(context, spanCount).apply {
                spanSizeLookup = createGridSpanSizeLookup(spanCount)
            }
        } else {
            GridLayoutManager(context, spanCount).apply {
                spanSizeLookup = createGridSpanSizeLookup(spanCount)
            }
        }
        recyclerView.layoutManager = layoutManager

        // The side padding is the gap between the two theme widths. For example, 24 px and 16 px
        // give 8 px on each side.
        val padding = (maxWidth - minWidth).toInt()
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.adapter = adapter

        val roomId = room?.id
        val dataSize = adapter.itemCount
        logHome("RoomDevicesPager => initRecyclerView: roomID:$roomId dataSize:$dataSize spanCount:$spanCount deviceListStyle:$deviceListStyle")
        if (DeviceFeatures.isPad() && deviceListStyle == DeviceListStyle.LIST) {
            recyclerView.addItemDecoration(ListItemDecoration())
        } else {
            recyclerView.addItemDecoration(SpacingItemDecoration())
        }
        // Removing the item animator makes changes appear at once.
        recyclerView.setItemAnimator(null)

        // When dynamic spans apply, the updater is added as a global layout listener right away if
        // the list is already attached. Otherwise the attach-state listener is left to handle it.
        val needUpdate = viewModel.isAsTab && DeviceFeatures.supportsDynamicSpan(context)
        if (needUpdate) {
            resolveActivity(context)?.also { activity ->
                val spanCountUpdater = SpanCountUpdater(activity, recyclerView, RoomVisibilityCallback(this))
                recyclerView.addOnAttachStateChangeListener(AttachStateListener(spanCountUpdater))
                if (recyclerView.isAttachedToWindow) {
                    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(spanCountUpdater)
                }
            }
        }

        val adapterDataObserver = AdapterDataObserver(recyclerView)
        adapter.registerAdapterDataObserver(adapterDataObserver)
        recyclerView.addOnChildAttachStateChangeListener(ChildAttachListener(recyclerView))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The flag makes an idle state report items only after real movement. Settling without
            // any scroll does not trigger a report.
            private var scrolled = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolled = true
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                    reportVisibleItems(recyclerView)
                    scrolled = false
                }
            }
        })
    }

    private fun hasRefresherChild(): Boolean {
        // Two children are taken as the loading view plus the refresher. Otherwise the children
        // are searched for a SwipeToLoadLayout.
        if (childCount == 2) {
            return true
        }
        (0 until childCount).forEach { index ->
            if (getChildAt(index) is SwipeToLoadLayout) {
                return true
            }
        }
        return false
    }

    private fun scheduleHideProgress() {
        // Hiding is moved to the main thread because the callback may arrive on another thread.
        ThreadUtils.runOnMainThread {
            logHome("RoomDevicesPager => hideProgress:${room?.id}")
            val progressTime = SystemClock.elapsedRealtime() - progressStartTime
            // Keep the progress visible for at least 500 ms
            if (progressTime < 500) {
                // The hide is delayed for the remaining time. For example, a loading view shown
                // 200 ms ago is hidden after another 300 ms.
                postDelayed({
                    realHideProgress()
                }, 500 - progressTime)
            } else {
                realHideProgress()
            }
        }
    }

    private fun realHideProgress() {
        logHome("RoomDevicesPager => realHideProgress:${room?.name}")
        progress.visibility = GONE
        recyclerView?.visibility = VISIBLE
        // The style can change while data loads, so the layout manager is checked every time the
        // list is revealed.
        reCheckLayoutManager()
    }

    /**
     * 重新校验并设置正确的布局管理器
     */
    fun reCheckLayoutManager() {
        // This does nothing before the list exists, and on non-pad devices, whose manager is never
        // swapped here.
        val currentRecyclerView = recyclerView ?: return
        if (!DeviceFeatures.isPad()) return

        // 获取当前设备列表样式
        val deviceListStyle = mWholeHouseService?.roomDeviceStyle ?: DeviceListStyle.GRID

        // 判断是否需要列表布局管理器
        val pad = if (deviceListStyle == DeviceListStyle.LIST) 1 else 0
        // StaggeredGridLayoutManager and GridLayoutManager are separate classes, so the order of
        // the checks does not matter. A missing manager gives -1, which never matches, and so
        // forces a rebuild.
        val curr = when (currentRecyclerView.layoutManager) {
            is StaggeredGridLayoutManager -> 1
            is GridLayoutManager -> 0
            else -> -1
        }
        if (curr != pad) {
            // The old decorations are all removed first, so that list and grid spacing are not
            // both applied.
            while (currentRecyclerView.itemDecorationCount > 0) {
                currentRecyclerView.removeItemDecorationAt(0)
            }
            // 重新计算spanCount
            val minWidth = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P3")).toFloat()
            val maxWidth = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4")).toFloat()
            val spanCount = if (viewModel.isAsTab) {
                GridSpanCalculator.calculateSpanCount(context, DeviceFeatures.isPad(), minWidth, maxWidth)
            } else {
                GridSpanCalculator.calculateSplitSpanCount(
                    context,
                    DeviceFeatures.isPad(),
                    null,
                    DeviceFeatures.instance.spanModes()[0],
                    minWidth,
                    maxWidth
                )
            }
            if (deviceListStyle == DeviceListStyle.LIST) {
                // 列表模式：使用两列布局
                logHome("RoomDevicesPager => reCheckLayoutManager: reCheckLayoutManager: pad list style, staggered layout")
                currentRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                // 添加列表模式的装饰器
                currentRecyclerView.addItemDecoration(ListItemDecoration())
            } else {
                // 网格模式
                logHome("RoomDevicesPager => reCheckLayoutManager: reCheckLayoutManager: pad grid style, grid layout")
                currentRecyclerView.layoutManager = GridLayoutManager(context, spanCount).apply {
                    spanSizeLookup = createGridSpanSizeLookup(spanCount)
                }
                // 添加网格模式的装饰器
                currentRecyclerView.addItemDecoration(SpacingItemDecoration())
            }
            // 更新padding
            val padding = (maxWidth - minWidth).toInt()
            currentRecyclerView.setPadding(padding, 0, padding, 0)
            // A full rebind lets the new manager and decoration measure every item again.
            currentRecyclerView.adapter?.notifyDataSetChanged()

            val roomId = room?.id
            val dataSize = adapter.itemCount
            logHome("RoomDevicesPager => reCheckLayoutManager: roomID:$roomId dataSize:$dataSize spanCount:$spanCount deviceListStyle:$deviceListStyle")
        } else {
            logHome("RoomDevicesPager => reCheckLayoutManager: no need to recheck layoutManager, current:$curr, should:$pad")
        }
    }

}
