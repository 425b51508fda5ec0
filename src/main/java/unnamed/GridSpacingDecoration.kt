/*
 * Computes per-item offsets for a grid RecyclerView from two lazily loaded spacing dimensions,
 * using each item's span index and span size. The results are stored as view tags and replayed
 * when an item has no adapter position. An optional room-light module service may adjust the rect
 * last.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.service.AbsRoomLightModuleService
import com.calverex.smart.homepage.dimenPixels

class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    private val innerSpacing by lazy { loadInnerSpacing() }
    private val outerSpacing by lazy { loadOuterSpacing() }
    /**
     * Halves the outer spacing, not the inner one, using integer division: 13 px gives 6.
     */
    private val halfSpacing by lazy { outerSpacing / 2 }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This cast throws for any other layout manager.
        val layoutManager = (parent.layoutManager as GridLayoutManager)
        val vh = parent.getChildViewHolder(view)
        // A view that is being removed or animated can lack a position, and replaying its stored
        // tags keeps its offsets stable.
        if (vh.bindingAdapterPosition == RecyclerView.NO_POSITION) {
            // 没有位置时沿用上次记录的间距
            val left = view.getTag(R.id.view_left_offset) as Int? ?: 0
            val top = view.getTag(R.id.view_top_offset) as Int? ?: 0
            val right = view.getTag(R.id.view_right_offset) as Int? ?: 0
            val bottom = view.getTag(R.id.view_bottom_offset) as Int? ?: 0
            outRect.set(left, top, right, bottom)
            return
        }
        val index = layoutManager.spanSizeLookup.getSpanIndex(vh.bindingAdapterPosition, layoutManager.spanCount)
        val span = layoutManager.spanSizeLookup.getSpanSize(vh.bindingAdapterPosition)

        //1.视图类型不是 80 时给上间距
        if (vh.itemViewType != 80) {
            outRect.top = outerSpacing
        }

        //2.占满整行时,左右都给内间距
        if (span == layoutManager.spanCount) {
            outRect.left = innerSpacing
            outRect.right = innerSpacing
        } else {
            // 第一列:左边给内间距,右边给一半间距;其他列相反
            outRect.left = if (index == 0) innerSpacing else halfSpacing
            outRect.right = if (index == 0) halfSpacing else innerSpacing
        }

        //最后一行下间距
        val adapter = vh.bindingAdapter
        // This matches when span plus one column per item left after this position fits in the
        // span count, that is, when no item lies below this one. With 2 columns and 4 items,
        // position 2 gives 1+1 and position 1 gives 1+2. The !! throws if there is no bound
        // adapter. Such an item gets the outer spacing below it.
        if (adapter.let { span + (it!!.itemCount - vh.bindingAdapterPosition - 1) <= layoutManager.spanCount }) {
            outRect.bottom = outerSpacing
        }
        // The tags are saved before the service call, so the service's changes are not replayed.
        view.setTag(R.id.view_left_offset, outRect.left)
        view.setTag(R.id.view_top_offset, outRect.top)
        view.setTag(R.id.view_right_offset, outRect.right)
        view.setTag(R.id.view_bottom_offset, outRect.bottom)
        serviceOf(AbsRoomLightModuleService::class)?.getItemOffsets(outRect, view, parent, state)
    }

    private fun loadInnerSpacing() = dimenPixels(BannerDimens.innerSpacingRes)

    private fun loadOuterSpacing() = dimenPixels(BannerDimens.outerSpacingRes)
}
