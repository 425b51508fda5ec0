/*
 * Turns a long press caught by a GestureDetector into a long click on the fragment's action list,
 * at the point where the finger was held. Only onLongPress is overridden. Every other gesture
 * callback keeps the SimpleOnGestureListener default and reports the event as not consumed.
 */
package com.calverex.smart.light.scene.plug.fragment

import android.view.GestureDetector
import android.view.MotionEvent

import unnamed.Tracer

/**
 * 长按监听实现。
 *
 * 长按时在按压坐标处触发动作列表视图的长按。
 */
class LongPressListener internal constructor(
    private val fragment: LightSceneConditionOrActionFragment
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Fires at most once per press: the finger must stay down past the long-press timeout, and the
     * press must not turn into a scroll first.
     */
    override fun onLongPress(e: MotionEvent) {
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)

        // e.x and e.y are relative to the view that fed its touch events to the detector.
        // performLongClick(x, y) reads them as relative to actionList, so the two line up only
        // when the detector gets actionList's own events. A press at (40, 120) in the list anchors
        // any resulting menu at that spot. actionDetailBinding must already be set when the press
        // arrives.
        fragment.actionDetailBinding.actionList.performLongClick(e.x, e.y)

        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.traceFlag(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceFlag(0)
    }
}
