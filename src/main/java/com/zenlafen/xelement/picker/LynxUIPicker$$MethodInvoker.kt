/*
 * Routes UI method calls for the picker element by name. The framework calls the LynxBaseUI
 * overload, which casts the target to LynxUIPicker and hands everything to the typed overload.
 * There, a when on the method string calls the matching picker method with the same params and
 * callback. No state is kept between calls, and an unknown name is answered through the callback
 * with the code 3 instead of reaching the picker.
 */
package com.zenlafen.xelement.picker

import androidx.annotation.Keep
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker
import unnamed.Tracer

@Keep
open class `LynxUIPicker$$MethodInvoker` : LynxUIMethodInvoker<LynxBaseUI> {
  /**
   * For any of the eight known names, ui must be non-null, because ui!! throws
   * NullPointerException before the picker is touched; for an unknown name, ui may be null but
   * callback may not.
   */
  open fun invoke(
    ui: LynxUIPicker?,
    method: String,
    params: ReadableMap?,
    callback: Callback?
  ) {
    // Matching is exact and case-sensitive: "openPicker" reaches openPicker, while "OpenPicker"
    // falls to else and invokes the callback with 3. Known methods receive params and callback
    // unchanged, and this method adds no reply of its own for them.
    when (method) {
      "scrollIntoView" -> ui!!.scrollIntoView(params, callback)
      "openPicker" -> ui!!.openPicker(params, callback)
      "fetchAccessibilityTargets" -> ui!!.fetchAccessibilityTargets(params, callback)
      "innerText" -> ui!!.innerText(params, callback)
      "boundingClientRect" -> ui!!.boundingClientRect(params, callback)
      "requestUIInfo" -> ui!!.requestUIInfo(params, callback)
      "requestAccessibilityFocus" -> ui!!.requestAccessibilityFocus(params, callback)
      "takeScreenshot" -> ui!!.takeScreenshot(params, callback)
      else -> callback!!.invoke(3)
    }
    // These calls run once per invocation, after the dispatched method returns, whichever branch
    // was taken; if that method throws, they are skipped.
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
  }

  override fun invoke(
    ui: LynxBaseUI?,
    method: String,
    params: ReadableMap?,
    callback: Callback?
  ) {
    // The cast accepts null, which only fails later at ui!! for a known method, but a non-null UI
    // of any other class throws ClassCastException here before any dispatch.
    invoke(ui as LynxUIPicker?, method, params, callback)
    // Runs only after the typed overload, including its own trailing calls, has finished.
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tick()
    Tracer.tickBy(0)
    Tracer.tickBy(0)
    Tracer.tickBy(0)
  }
}
