/*
 * Adds the app's own page elements (com.zenlafen.xelement) to LynxEnv, each under the page tag
 * that makes it; LynxEnv must be set up first.
 */
package unnamed

import com.zenlafen.tasm.LynxEnv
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

object LynxExtensionRegistrar {
    private fun behavior(tag: String, make: (LynxContext) -> LynxUI<*>) = object : Behavior(tag) {
        override fun createUI(context: LynxContext): LynxUI<*> = make(context)
    }

    @JvmStatic
    fun register() {
        LynxEnv.inst().addBehaviors(
            listOf(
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
        )
    }
}
