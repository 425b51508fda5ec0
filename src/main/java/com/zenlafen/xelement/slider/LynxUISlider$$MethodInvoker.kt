/*
 * Dispatches UI methods that are called by name on a LynxUISlider. invoke matches the method
 * string against a fixed set of common element methods and forwards params and callback unchanged
 * to the method of the same name on the UI. The slider adds no methods of its own here. A name
 * outside the set is answered through the callback with the code 3, and nothing is called on the
 * UI.
 */
package com.zenlafen.xelement.slider

import androidx.annotation.Keep
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker
import unnamed.Probe

/**
 * The Keep annotation tells code shrinkers to leave this class in place under its name.
 */
@Keep
open class `LynxUISlider$$MethodInvoker` : LynxUIMethodInvoker<LynxUISlider> {
    /**
     * Each branch either hands the callback to exactly one forwarded method or, for an unknown
     * name, invokes the callback directly.
     */
    override fun invoke(
        view: LynxUISlider, method: String, params: ReadableMap, callback: Callback
    ) {
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        // Matching is exact and case-sensitive. For example, "takeScreenshot" is forwarded, while
        // "takescreenshot" falls to else and gets code 3.
        when (method) {
            "scrollIntoView" -> view.scrollIntoView(params, callback)
            "requestUIInfo" -> view.requestUIInfo(params, callback)
            "boundingClientRect" -> view.boundingClientRect(params, callback)
            "innerText" -> view.innerText(params, callback)
            "fetchAccessibilityTargets" -> view.fetchAccessibilityTargets(params, callback)
            "takeScreenshot" -> view.takeScreenshot(params, callback)
            "requestAccessibilityFocus" -> view.requestAccessibilityFocus(params, callback)
            else -> callback.invoke(3)
        }
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.ping()
        Probe.mark(0)
        Probe.mark(0)
    }
}
