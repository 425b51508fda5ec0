/*
 * The parts GridRoomStyleHandler lays a room's device grid out with: the tag it leaves on the list
 * (its decoration and scroll listener, GridViewTag), the grid's layout manager, the span lookup
 * (a row of the list's own kinds, such as a title or the empty row, spans the whole width; a
 * device takes one column) and, on large screens, a layout listener that sets the column count
 * again when the list's width changes.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.theme.ThingTheme

class GridViewTag {
    var decoration: RecyclerView.ItemDecoration? = null
    var scrollListener: RecyclerView.OnScrollListener? = null
}

class RoomGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)

class GridSpanSizeLookup(private val recyclerView: RecyclerView, private val layoutManager: GridLayoutManager) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if ((recyclerView.adapter as? RoomGridAdapter)?.items?.getOrNull(position) is IHomeUIItem) layoutManager.spanCount else 1
}

class GridLayoutListener(private val activity: Activity, private val recyclerView: RecyclerView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private var lastWidth = 0

    override fun onGlobalLayout() {
        val width = recyclerView.width
        if (width == 0 || width == lastWidth) return
        lastWidth = width
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val spanCount = GridSpanCalculator.getSpanCount(
            activity, DeviceInfo4.screenWidth(), width, DisplayInfo.itemWidths()[0],
            dp(ThingTheme.getDimen("P3")), dp(ThingTheme.getDimen("P4")),
        )
        if (manager.spanCount != spanCount) manager.spanCount = spanCount
    }
}
