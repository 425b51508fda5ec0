/*
 * Sends UI method calls, by name, to the matching LynxUIMovableView method, passing params and the
 * callback straight through. An unlisted name answers the callback with 3 and calls nothing on the
 * view.
 */
package com.zenlafen.xelement.movable

import androidx.annotation.Keep
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxUIMovableView$$MethodInvoker` : LynxUIMethodInvoker<LynxUIMovableView> {
    public override fun invoke(view: LynxUIMovableView, method: String, params: ReadableMap?, callback: Callback) {
        when (method) {
            "boundingClientRect" -> view.boundingClientRect(params, callback)
            "requestUIInfo" -> view.requestUIInfo(params, callback)
            "fetchAccessibilityTargets" -> view.fetchAccessibilityTargets(params, callback)
            "takeScreenshot" -> view.takeScreenshot(params, callback)
            "requestAccessibilityFocus" -> view.requestAccessibilityFocus(params, callback)
            "scrollIntoView" -> view.scrollIntoView(params, callback)
            "innerText" -> view.innerText(params, callback)
            else -> callback.invoke(3)
        }
    }
}
