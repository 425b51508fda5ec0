/*
 * Binds a room's device grid onto a RecyclerView and later unbinds it. handleView shares one
 * recycled view pool and installs an adapter, scroll-speed dispatching, a span-based layout manager
 * and a spacing decoration, keeping the decoration and scroll listener in a view tag; unHandleView
 * reads that tag to remove them. The handler holds at most one large-screen layout listener,
 * replaced on each large-screen bind and cleared by unHandleView.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.ScrollSpeedListener
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IRoomStyleHandler
import com.calverex.smart.theme.ThingTheme

class GridRoomStyleHandler(
    private val recycledViewPool: RecyclerView.RecycledViewPool
) : IRoomStyleHandler {

    private var layoutListener: GridLayoutListener? = null

    /**
     * 绑定 RecyclerView
     */
    override fun handleView(recyclerView: RecyclerView, room: IRoomUIBean, observer: RecyclerView.AdapterDataObserver) {
        logDeviceList("GridStyleHandler :: handleView")
        val context = recyclerView.context

        // 缓存 View 配置
        val tag = GridViewTag()
        // Stored under GridTagIds.KEY so that unHandleView, given only the RecyclerView, can find
        // what handleView added.
        recyclerView.setTag(GridTagIds.KEY, tag)

        // 设置 RecycledViewPool
        if (recyclerView.recycledViewPool != recycledViewPool) {
            recyclerView.setRecycledViewPool(recycledViewPool)
        }

        // 设置 Adapter，注册 observer
        val deviceListService = serviceOf(AbsDeviceListService::class)!!
        val config = deviceListService.getDeviceListConfig()
        val adapter = RoomGridAdapter(context, config, true, room)
        // Runs before the adapter is attached, reading only the items the adapter holds right
        // after construction.
        attachScrollTracking(recyclerView, adapter, tag)
        adapter.registerAdapterDataObserver(observer)
        recyclerView.adapter = adapter

        // 计算 spanCount
        val activity = recyclerView.context.resolveActivity()!!
        val p2 = dp(ThingTheme.getDimen("P2"))
        val p3 = dp(ThingTheme.getDimen("P3"))
        val p4 = dp(ThingTheme.getDimen("P4"))
        // Side padding is P4 minus P3, truncated to an integer; for example 24 and 16 give 8 on
        // each side.
        val halfPadding = (p4 - p3).toInt()
        recyclerView.setPadding(halfPadding, 0, halfPadding, 0)
        val spanCount = GridSpanCalculator.getSpanCount(
            context,
            DeviceInfo4.screenWidth(),
            null,
            DisplayInfo.itemWidths()[0],
            p3,
            p4
        )
        // 注册 RecyclerView 尺寸变化监听器
        if (DeviceInfo4.isLargeScreen()) {
            // A listener from an earlier bind is removed first, only through a live observer,
            // because a dead ViewTreeObserver throws IllegalStateException.
            layoutListener?.let {
                val alive = recyclerView.viewTreeObserver.takeIf { observer -> observer.isAlive }
                alive?.removeOnGlobalLayoutListener(it)
            }
            layoutListener = null
            // Stays null when the observer is no longer alive.
            layoutListener = recyclerView.viewTreeObserver.takeIf { it.isAlive }?.let {
                GridLayoutListener(activity, recyclerView).also { listener ->
                    it.addOnGlobalLayoutListener(listener)
                }
            }
        }

        // 设置 LayoutManager
        val layoutManager = RoomGridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = GridSpanSizeLookup(recyclerView, this)
        }
        recyclerView.layoutManager = layoutManager

        // 设置 Divider
        val decoration = GridSpaceDecoration(p2, p3, p3, false)
        recyclerView.addItemDecoration(decoration)
        // Kept in the tag so unHandleView removes exactly this decoration instance.
        tag.decoration = decoration
    }

    /**
     * 配置滑动监听，分发 ScrollSpeedListener 回调
     */
    private fun attachScrollTracking(
        recyclerView: RecyclerView,
        adapter: RoomGridAdapter,
        tag: GridViewTag
    ) {
        // Items implementing ScrollSpeedListener are gathered once here; items added to the
        // adapter later are not registered with the dispatcher.
        val dispatcher = ScrollSpeedDispatcher()
        val scrollListener = ScrollSpeedScrollListener(dispatcher)
        // A null item list yields no listeners.
        adapter.items
            .orEmpty()
            .filterIsInstance<ScrollSpeedListener>()
            .forEach(dispatcher::addListener)
        tag.scrollListener = scrollListener
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * 解绑 RecyclerView，释放资源
     */
    override fun unHandleView(recyclerView: RecyclerView) {
        logDeviceList("GridStyleHandler :: unHandleView")
        // 移除 ItemDecoration
        (recyclerView.getTag(GridTagIds.KEY) as? GridViewTag)?.let {
            it.decoration?.let { decoration ->
                recyclerView.removeItemDecoration(decoration)
            }
            // 取消滑动监听
            it.scrollListener?.let { scrollListener ->
                recyclerView.removeOnScrollListener(scrollListener)
            }
        }
        // 取消尺寸监听
        layoutListener?.let {
            // Same liveness check as in handleView, since removal from a dead observer throws.
            val alive = recyclerView.viewTreeObserver.takeIf { observer -> observer.isAlive }
            alive?.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null
    }

    override fun name(): String {
        return "TYPE_MULTI"
    }
}
