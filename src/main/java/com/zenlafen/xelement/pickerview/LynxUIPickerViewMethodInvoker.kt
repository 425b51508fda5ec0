/*
 * Routes UI method calls by name to LynxUIPickerView's inherited methods, passing params and the
 * callback through unchanged.
 */
package com.zenlafen.xelement.pickerview

import androidx.annotation.Keep
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker

/**
 * Keep stops shrinking tools from removing or renaming this class.
 */
@Keep
open class `LynxUIPickerView$$MethodInvoker` : LynxUIMethodInvoker<LynxUIPickerView> {
    override fun invoke(ui: LynxUIPickerView, method: String, params: ReadableMap, callback: Callback) {
        // For an unknown name, the only reply is code 3 sent to the callback.
        when (method) {
            "innerText" -> ui.innerText(params, callback)
            "boundingClientRect" -> ui.boundingClientRect(params, callback)
            "takeScreenshot" -> ui.takeScreenshot(params, callback)
            "fetchAccessibilityTargets" -> ui.fetchAccessibilityTargets(params, callback)
            "requestUIInfo" -> ui.requestUIInfo(params, callback)
            "requestAccessibilityFocus" -> ui.requestAccessibilityFocus(params, callback)
            "scrollIntoView" -> ui.scrollIntoView(params, callback)
            // Unsupported method name.
            else -> callback.invoke(3)
        }
    }
}
