/*
 * Stand-in for the movable-area element of the mini-app UI component framework (a renamed framework
 * that no registry serves): the container that movable views move in; scale-area lets it take the
 * pinch gesture for its children.
 */
package com.zenlafen.xelement.movable

import android.content.Context
import android.widget.FrameLayout
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.UIGroup

class LynxUIMovableArea(context: LynxContext) : UIGroup<FrameLayout>(context) {
    private var scaleArea = false

    override fun createView(context: Context): FrameLayout = FrameLayout(context)

    @LynxProp(name = "scale-area", defaultBoolean = false)
    fun setScaleArea(value: Boolean) {
        scaleArea = value
    }

    fun isScaleAreaEnabled(): Boolean = scaleArea
}
