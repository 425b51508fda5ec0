/*
 * Tells the items of a list that listen (ScrollSpeedListener) when the list starts or stops
 * scrolling fast; an unchanged speed is told once. ScrollSpeedScrollListener measures the speed: a
 * step of more than a tenth of the list's height is fast, and the list coming to rest is slow.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.list.api.ScrollSpeedListener

class ScrollSpeedDispatcher {
    private val listeners = ArrayList<ScrollSpeedListener>()
    private var fast = false

    fun addListener(listener: ScrollSpeedListener) {
        listeners += listener
    }

    fun dispatch(fast: Boolean) {
        if (this.fast == fast) return
        this.fast = fast
        listeners.forEach { it.onScrollSpeedChanged(fast) }
    }
}

class ScrollSpeedScrollListener(private val dispatcher: ScrollSpeedDispatcher) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        dispatcher.dispatch(Math.abs(dy) * 10 > recyclerView.height)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) dispatcher.dispatch(false)
    }
}
