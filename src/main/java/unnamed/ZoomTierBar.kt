/*
 * The photo screen's zoom bar: one label per zoom tier the camera reaches, the tier nearest the
 * current ratio marked; a tap on a label hands its tier to the listener.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class ZoomTierBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var onTierClick: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setOnTierClick(listener: (Int) -> Unit) {
        onTierClick = listener
    }

    fun setZoom(state: ZoomController.State) {
        removeAllViews()
        val tiers = listOf(state.minZoomRatio, 2f, 5f).filter { it in state.minZoomRatio..state.maxZoomRatio }.distinct()
        val selected = tiers.indices.minByOrNull { kotlin.math.abs(tiers[it] - state.zoomRatio) } ?: -1
        tiers.forEachIndexed { index, ratio ->
            addView(TextView(context).apply {
                text = if (ratio % 1f == 0f) "${ratio.toInt()}x" else "${ratio}x"
                setTextColor(if (index == selected) Color.YELLOW else Color.WHITE)
                setPadding(24, 12, 24, 12)
                setOnClickListener { onTierClick?.invoke(index) }
            })
        }
    }
}
