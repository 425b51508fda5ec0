/*
 * A construct screen that holds the AI input bar: the tab fragments on it register their scrolling
 * view, so the bar retreats while the page scrolls, and unregister it when their view goes.
 */
package com.calverex.smart.scene.construct.guide

import android.view.View

interface AiBarHost {
    fun registerAiBarRetreatScroller(scroller: View)

    fun unregisterAiBarRetreatScroller(scroller: View)
}
