/*
 * The morphed form of the assistant entry: whether it is showing, and the screen's touches while
 * it is (true when it took the touch).
 */
package com.calverex.smart.ai.assistant.api

import android.view.MotionEvent

interface HeyEntryMorphHost {
    fun isActive(): Boolean

    fun onTouchEvent(ev: MotionEvent): Boolean
}
