/*
 * Sets the swipe layout's refresh indicator from each Boolean the flow delivers, then makes a
 * fixed run of Tracer calls.
 */
package com.calverex.smart.scene.home.tab.newhome

import com.calverex.smart.uispecs.component.SwipeToLoadLayout
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Tracer

/** Shows or hides the refresh indicator of the fragment's swipe layout. */
internal class RefreshingCollector(
    private val fragment: NewSceneHomeFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(bool: Boolean) {
        // The layout is read on every emission rather than kept, so one that appears later is
        // picked up. While it is null, values are dropped and not replayed.
        val swipeToLoadLayout: SwipeToLoadLayout? = fragment.forwardSwipeLayout
        if (swipeToLoadLayout != null) {
            // If true arrives while the layout is null and false arrives once it exists, only
            // setRefreshing(false) is called.
            swipeToLoadLayout.setRefreshing(bool)
        }
        // These run on every emission, whether or not a layout was found. The next value is
        // handled only after they return.
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.mark(0)
    }
}
