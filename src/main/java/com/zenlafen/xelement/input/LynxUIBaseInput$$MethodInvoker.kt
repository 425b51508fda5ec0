/*
 * Routes a named method call from the Lynx bridge to the matching method on a LynxUIBaseInput, and
 * passes the caller's params and callback through unchanged. The interface override narrows the
 * generic UI to the input type and hands off to the typed overload. That overload runs a fixed
 * series of Tracer calls and then picks the target by method name. After the typed overload
 * returns, the override runs its own Tracer series. A result reaches the caller only through the
 * callback, never through a return value.
 */
package com.zenlafen.xelement.input

import androidx.annotation.Keep
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker
import unnamed.Tracer

@Keep
class `LynxUIBaseInput$$MethodInvoker` : LynxUIMethodInvoker<LynxBaseUI> {
    override fun invoke(
        ui: LynxBaseUI,
        method: String,
        params: ReadableMap,
        callback: Callback,
    ) {
        // The cast is unchecked and throws ClassCastException when ui is not a LynxUIBaseInput,
        // before any dispatch or Tracer call runs. The typed overload is chosen because ui now has
        // the narrower static type.
        invoke(ui as LynxUIBaseInput, method, params, callback)
        // These calls run only after the dispatch returns normally, so an exception thrown by the
        // target method skips them.
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
    }

    /**
     * Can also be called directly when the caller already holds a LynxUIBaseInput, which skips the
     * cast in the override.
     */
    fun invoke(
        ui: LynxUIBaseInput,
        method: String,
        params: ReadableMap,
        callback: Callback,
    ) {
        // Each of these calls runs on every invocation before the target is chosen, whatever the
        // method name.
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        // Names match exactly and with case, so "GetValue" is not found. An unknown name calls no
        // method on ui and instead invokes the callback once with the single argument 3.
        when (method) {
            "getValue" -> ui.getValue(params, callback)
            "innerText" -> ui.innerText(params, callback)
            "focus" -> ui.focus(params, callback)
            "blur" -> ui.blur(params, callback)
            "setSelectionRange" -> ui.setSelectionRange(params, callback)
            "scrollIntoView" -> ui.scrollIntoView(params, callback)
            "setValue" -> ui.setValue(params, callback)
            "requestAccessibilityFocus" -> ui.requestAccessibilityFocus(params, callback)
            "takeScreenshot" -> ui.takeScreenshot(params, callback)
            "requestUIInfo" -> ui.requestUIInfo(params, callback)
            "fetchAccessibilityTargets" -> ui.fetchAccessibilityTargets(params, callback)
            "boundingClientRect" -> ui.boundingClientRect(params, callback)
            else -> {
                // Unknown method name
                callback.invoke(3)
            }
        }
    }
}
