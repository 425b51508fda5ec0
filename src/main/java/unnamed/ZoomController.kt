/*
 * Keeps a camera's zoom: the ratio, clamped to the camera's limits, and the tiers the zoom bar
 * offers (the widest view, 2x and 5x, those the camera reaches).
 */
package unnamed

class ZoomController {
    class State(val zoomRatio: Float, val minZoomRatio: Float, val maxZoomRatio: Float)

    class Tier(private val value: Float) {
        fun ratio(): Float = value
    }

    private var min = 1f
    private var max = 1f

    var state = State(1f, 1f, 1f)
        private set

    fun setRange(min: Float, max: Float) {
        this.min = min
        this.max = maxOf(min, max)
        state = State(state.zoomRatio.coerceIn(this.min, this.max), this.min, this.max)
    }

    fun zoomTo(ratio: Float): State {
        state = State(ratio.coerceIn(min, max), min, max)
        return state
    }

    fun resetZoom(): State = zoomTo(min)

    fun current(): Tier = Tier(state.zoomRatio)

    fun tiers(): List<Float> = listOf(min, 2f, 5f).filter { it in min..max }.distinct()

    /** The ratio of a zoom bar tier; an unknown tier is the widest view. */
    fun ratioOf(tier: Int): Float = tiers().getOrElse(tier) { min }
}
