/*
 * Stand-in for the mini-app UI framework's page context (a renamed framework that no registry
 * serves): the Android context of the page, its event emitter, the view that hosts the page and
 * the elements of the page by their id selector.
 */
package com.zenlafen.tasm.behavior

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.zenlafen.tasm.EventEmitter
import com.zenlafen.tasm.behavior.ui.LynxBaseUI

open class LynxContext(base: Context) : ContextWrapper(base) {
    val eventEmitter: EventEmitter = EventEmitter()
    var lynxView: View? = null
    private val uiById = HashMap<String, LynxBaseUI>()

    fun registerUI(ui: LynxBaseUI) {
        ui.idSelector?.let { uiById[it] = ui }
    }

    fun findLynxUIByIdSelector(id: String): LynxBaseUI? = uiById[id]
}
