/*
 * Spacing of the two-column scene grid: a gap around each tile.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R

class SceneItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = view.resources.getDimensionPixelSize(R.dimen.home_adv_scene_manage_gap)
        outRect.set(gap, gap, gap, gap)
    }
}
