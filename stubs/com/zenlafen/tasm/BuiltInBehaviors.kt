/*
 * Stand-in for the mini-app UI framework's built-in element list (a renamed framework that no
 * registry serves): the page tags of the framework's own elements and the element each makes.
 */
package com.zenlafen.tasm

import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.xelement.input.LynxUIBaseInput
import com.zenlafen.xelement.movable.LynxUIMovableArea
import com.zenlafen.xelement.movable.LynxUIMovableView
import com.zenlafen.xelement.picker.LynxUIPicker
import com.zenlafen.xelement.pickerview.LynxUIPickerView
import com.zenlafen.xelement.pickerview.LynxUIPickerViewColumn
import com.zenlafen.xelement.scrollview.LynxUIGZLScrollView
import com.zenlafen.xelement.slider.LynxUISlider
import com.zenlafen.xelement.video.LynxUIVideo

internal object BuiltInBehaviors {
    private fun behavior(tag: String, make: (LynxContext) -> LynxUI<*>) = object : Behavior(tag) {
        override fun createUI(context: LynxContext): LynxUI<*> = make(context)
    }

    @JvmStatic
    fun create(): List<Behavior> = listOf(
        behavior("movable-area") { LynxUIMovableArea(it) },
        behavior("movable-view") { LynxUIMovableView(it) },
        behavior("scroll-view") { LynxUIGZLScrollView(it) },
        behavior("slider") { LynxUISlider(it) },
        behavior("input") { LynxUIBaseInput(it) },
        behavior("picker-view") { LynxUIPickerView(it) },
        behavior("picker-view-column") { LynxUIPickerViewColumn(it) },
        behavior("video") { LynxUIVideo(it) },
        behavior("picker") { LynxUIPicker(it) },
    )
}
