/*
 * Builds the parts of a page that shows room content: a header inflated straight into the page,
 * and a pull-to-refresh layout that wraps a grid RecyclerView. RefreshLayoutFactory creates the
 * recycler and stores it on the page before the page sets it up. It also links the layout's
 * spinner to the view model's refreshing LiveData, using RefreshingSetter wrapped in
 * ObserverAdapter. A pull gesture calls back into the page's reload, then reports to the home
 * service with the current room id. SpanSizeProvider gives the grid a span per item, chosen by
 * view type. The page's fragment and view model must already exist when the refresh layout is
 * built, or only a bare layout comes back.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.home.adv.api.base.BaseRoomPager
import com.calverex.smart.home.adv.api.interf.OnRoomActiveListener
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.space.api.model.ISpaceLayoutUIModel
import com.calverex.smart.space.container.mix.ISpaceViewModel
import com.calverex.smart.space.container.room.SpacePageViewModel
import com.calverex.smart.uispecs.component.SwipeToLoadLayout
import kotlin.jvm.internal.FunctionAdapter

/**
 * Inflates the header layout into the page and returns its header view.
 */
internal class HeaderViewFactory(
    private val context: Context,
    private val page: SpacePage
) : () -> View {

    /**
     * Passing page as the root to View.inflate attaches the header layout to the page and returns
     * the page itself. The header view is then found by id in the whole page, so each call adds
     * one more copy of the header.
     */
    fun inflateHeader(): View {
        val view = View.inflate(context, LayoutIds.pageHeader, page).findViewById<View>(ViewIds.headerView)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        return view
    }

    /**
     * Each call inflates and attaches a fresh header, so a page should call this factory only
     * once.
     */
    override fun invoke(): View {
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        val view = inflateHeader()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        return view
    }
}

/**
 * Mirrors the view model's refreshing flag onto the refresh layout.
 */
internal class RefreshingSetter(swipeToLoadLayout: SwipeToLoadLayout) :
    (Boolean) -> Unit {
    /**
     * This is the only layout this setter ever touches. It is fixed at construction, so one
     * instance serves one refresh layout.
     */
    private val layout: SwipeToLoadLayout

    init {
        this.layout = swipeToLoadLayout
    }

    /**
     * Passes the flag through unchanged: true shows the refresh spinner and false hides it.
     */
    fun applyRefreshing(refreshing: Boolean) {
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        this.layout.setRefreshing(refreshing)
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
    }

    /**
     * Runs once for each value the observed LiveData delivers, because this object is wrapped in
     * ObserverAdapter and registered as an observer.
     */
    override fun invoke(refreshing: Boolean) {
        applyRefreshing(refreshing)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
    }
}

/**
 * Builds the pull-to-refresh layout hosting the page's recycler view.
 */
internal class RefreshLayoutFactory(
    private val context: Context,
    private val page: SpacePage
) : () -> SwipeToLoadLayout {

    /**
     * Always returns a new SwipeToLoadLayout. When the page has no fragment, the layout comes back
     * empty: no recycler, no refresh listener, no header and no observation.
     */
    override fun invoke(): SwipeToLoadLayout {
        val layout = SwipeToLoadLayout(context)
        val fragment = page.getFragment()
        if (fragment != null) {
            val model = page.getViewModel()
            // A safe cast: if the view model is missing or of another type, no refreshing observer
            // is added, but the recycler and listeners are still set up.
            val pageViewModel = model as? SpacePageViewModel
            if (pageViewModel != null) {
                val refreshing = pageViewModel.refreshing
                if (refreshing != null) {
                    // The fragment is the lifecycle owner, so LiveData sends refreshing updates
                    // only while the fragment is started and removes the observer when it is
                    // destroyed.
                    val onRefreshing: (Boolean) -> Unit = RefreshingSetter(layout)
                    refreshing.observe(fragment, ObserverAdapter(onRefreshing))
                }
            }
            val recyclerView = RecyclerView(context)
            // The recycler is stored on the page before setupRecycler runs, so page code that
            // reads recyclerView during setup already sees this instance.
            page.recyclerView = recyclerView
            // The layout is told which child to drag before the recycler is added as a child.
            layout.setTargetView(recyclerView)
            page.setupRecycler(recyclerView)
            // On large screens each side gets spaceOf minus dp16Of pixels of inset. For example,
            // spaceOf 40 and dp16Of 32 give 8 px left and right. Other screens get no horizontal
            // padding.
            val padding = if (SpacePage.isLargeScreen) {
                page.spaceOf - page.dp16Of
            } else {
                0
            }
            // Top and bottom padding are always zero; only the left and right edges change.
            recyclerView.setPadding(padding, 0, padding, 0)
            layout.addView(recyclerView)
            // The listener captures page and reuses it on every pull, so the page must outlive
            // this layout.
            layout.setOnRefreshListener { refreshRoomData(page) }
            // The header is inflated with attachToRoot false, so it takes layout params from the
            // refresh layout without being added to it. setRefreshHeaderView is what installs it.
            val header = LayoutInflater.from(context).inflate(
                LayoutIds.refreshHeader,
                layout,
                false
            )
            layout.setRefreshHeaderView(header)
        }
        return layout
    }

    /**
     * Reloads the page on pull-to-refresh and reports the refresh event for the current room.
     */
    private fun refreshRoomData(page: SpacePage) {
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        // The page reload starts before the event bundle is built, so reporting never delays the
        // refresh.
        page.refreshWith(false, true)
        val absHomeCommonLogicService = serviceOf(AbsHomeCommonLogicService::class)
        if (absHomeCommonLogicService != null) {
            val bundle = Bundle()
            // The bundle key is a fixed string, so whoever reads this bundle must use the same
            // spelling.
            bundle.putBoolean("isPullRefresh", true)
            val room = page.getRoom()
            // When the page has no room, roomId is sent as 0 instead of being left out, so the key
            // is always present.
            bundle.putLong("roomId", room?.id ?: 0L)
            // The event name and bundle are dispatched exactly as built here.
            absHomeCommonLogicService.dispatchEvent("room_page_refresh_event", bundle)
        }
    }
}

/**
 * Adapts a Kotlin function to a LiveData [Observer].
 */
internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    /**
     * Two adapters are equal when the other object is both an Observer and a FunctionAdapter and
     * wraps an equal function. An adapter is never equal to a bare function or to a plain
     * Observer. Two adapters around the same function instance therefore count as the same
     * observer in any collection keyed by observers.
     */
    override fun equals(other: Any?): Boolean {
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Returns the wrapped function itself, not a copy. This is what equals and hashCode compare.
     */
    override fun getFunctionDelegate(): Function<*> {
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        return function
    }

    /**
     * The hash is taken from the wrapped function, so it stays consistent with equals: equal
     * adapters always hash alike.
     */
    override fun hashCode(): Int = this.getFunctionDelegate().hashCode()

    /**
     * LiveData calls this on the main thread, and the value goes to the wrapped function
     * untouched, including null when T allows it.
     */
    override fun onChanged(value: T) {
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        // Any exception from the wrapped function propagates out of onChanged.
        this.function.invoke(value)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
    }
}

/**
 * Looks up each item's span size by its view type, defaulting to 1.
 */
class SpanSizeProvider(recyclerView: RecyclerView) :
    GridLayoutManager.SpanSizeLookup() {
    /**
     * The recycler whose adapter is asked for view types. It is fixed at construction, so the
     * lookup follows whatever adapter this recycler holds when a span is requested.
     */
    private val recyclerView: RecyclerView

    init {
        this.recyclerView = recyclerView
    }

    /**
     * Looks up the item's view type and maps it through SpacePage.spanConfigs(). For example, if
     * view type 3 maps to 4, the item takes 4 grid spans. A view type with no entry takes 1 span.
     */
    override fun getSpanSize(position: Int): Int {
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        val adapter = this.recyclerView.adapter
        // The recycler must have an adapter before the grid asks for span sizes. Otherwise this
        // non-null assertion throws.
        val itemViewType = adapter!!.getItemViewType(position)
        val num: Int? = SpacePage.spanConfigs()[itemViewType]
        // Falls back to a single span when the view type has no configured span.
        val spanSize = num ?: 1
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.step(0)
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        Probe.hit()
        Probe.step(0)
        // This value is what GridLayoutManager uses to place the item. It must not exceed the
        // grid's span count.
        return spanSize
    }
}

/**
 * A room's space page: a header with the room's panel name, then the room's layout rows in a
 * pull-to-refresh grid. The page is given its room by the room pager; it shows the rows the view
 * model holds for that room each time the view model's layout refresher ticks, scrolls to the row
 * the view model asks for, and loads its room when it is selected or pulled.
 */
class SpacePage(
    context: Context,
    private val pool: RecyclerView.RecycledViewPool,
    private val roomActiveListener: OnRoomActiveListener,
    private val fragment: Fragment?,
    private val viewModel: SpacePageViewModel?,
    activityResultLauncher: ActivityResultLauncher<Intent>?
) : BaseRoomPager(context) {
    var recyclerView: RecyclerView? = null

    /** The page's side margin on large screens. */
    val spaceOf: Int = resources.getDimensionPixelSize(BannerDimens.pageHorizontalMargin)
    val dp16Of: Int = (16 * resources.displayMetrics.density).toInt()

    private var room: IRoomUIBean? = null
    private val adapter = SpaceLayoutAdapter(fragment, activityResultLauncher, viewModel)
    private val header: View = HeaderViewFactory(context, this)()

    init {
        val refreshLayout = RefreshLayoutFactory(context, this)()
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            topMargin = resources.getDimensionPixelSize(com.calverex.smart.R.dimen.space_page_header_height)
        })
        if (fragment != null && viewModel != null) {
            viewModel.getLayoutRefresher().observe(fragment) { showLayout() }
            viewModel.scrollPosition.observe(fragment) { position ->
                if (room?.id == viewModel.selectedRoomId) scrollToPosition(position)
            }
        }
    }

    val rows: AsyncDiffSimpleList<ISpaceLayoutUIModel<*>> get() = adapter.list

    fun getFragment(): Fragment? = fragment

    fun getViewModel(): ISpaceViewModel? = viewModel

    fun getRoom(): IRoomUIBean? = room

    fun setupRecycler(recyclerView: RecyclerView) {
        recyclerView.setRecycledViewPool(pool)
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
            spanSizeLookup = SpanSizeProvider(recyclerView)
        }
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
    }

    /** Loads the page's room: its cached panel first when useCache; pull shows the refresh spinner. */
    fun refreshWith(useCache: Boolean, pull: Boolean) {
        val room = room ?: return
        viewModel?.loadRoom(room.id, useCache, pull)
    }

    override fun setRoom(room: IRoomUIBean) {
        this.room = room
        showLayout()
    }

    override fun isSameRoom(room: IRoomUIBean): Boolean = this.room?.id == room.id

    override fun scrollToPosition(position: Int) {
        post { recyclerView?.scrollToPosition(position) }
    }

    override fun onSelect(useCache: Boolean, batch: Boolean) {
        room?.let { viewModel?.select(it.id) }
        refreshWith(useCache, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        room?.let { roomActiveListener.onRoomActive(it) }
    }

    private fun showLayout() {
        val room = room ?: return
        (header as? TextView)?.text = viewModel?.panelOf(room.id)?.name ?: room.name
        adapter.submit(viewModel?.layoutOf(room.id).orEmpty())
    }

    companion object {
        private const val SPAN_COUNT = 4

        /** Pads (smallest width 600 dp and more) give the page side margins. */
        @JvmStatic
        val isLargeScreen: Boolean
            get() = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

        /** Grid spans by row view type; a switch tile takes one of the four columns. */
        @JvmStatic
        fun spanConfigs(): Map<Int, Int> = mapOf(SpaceModel.TYPE_BOOLEAN_SWITCH to 1)
    }
}
