/*
 * Does for LynxUIGZLScrollViewCompatBlocker what the scroll-view invoker does for its view. The
 * interface override casts the generic UI and passes it to a typed overload. That overload maps
 * each supported method name to the blocker method of the same name. Any other name is answered by
 * invoking the callback with 3.
 */
package com.zenlafen.xelement.scrollview

import androidx.annotation.Keep

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker

import unnamed.Tracer

@Keep
class `LynxUIGZLScrollViewCompatBlocker$$MethodInvoker` : LynxUIMethodInvoker<LynxBaseUI> {

  override fun invoke(ui: LynxBaseUI, method: String, params: ReadableMap, callback: Callback) {
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    // The cast makes this call resolve to the typed overload instead of recursing into this
    // override. A UI of any other type makes the cast throw ClassCastException.
    invoke(ui as LynxUIGZLScrollViewCompatBlocker, method, params, callback)
  }

  fun invoke(
      blocker: LynxUIGZLScrollViewCompatBlocker,
      method: String,
      params: ReadableMap,
      callback: Callback,
  ) {

    // Names are compared exactly and case-sensitively against the list below.
    when (method) {
      "boundingClientRect" -> {
        blocker.boundingClientRect(params, callback)
      }

      "innerText" -> {
        blocker.innerText(params, callback)
      }

      "scrollIntoView" -> {
        blocker.scrollIntoView(params, callback)
      }

      "scrollTo" -> {
        blocker.scrollTo(params, callback)
      }

      "scrollBy" -> {
        blocker.scrollBy(params, callback)
      }

      "autoScroll" -> {
        // Only params go to autoScroll, so the caller's callback is not invoked on this path.
        blocker.autoScroll(params)
      }

      "getScrollInfo" -> {
        blocker.getScrollInfo(callback)
      }

      "takeScreenshot" -> {
        blocker.takeScreenshot(params, callback)
      }

      "fetchAccessibilityTargets" -> {
        blocker.fetchAccessibilityTargets(params, callback)
      }

      "requestUIInfo" -> {
        blocker.requestUIInfo(params, callback)
      }

      "requestAccessibilityFocus" -> {
        blocker.requestAccessibilityFocus(params, callback)
      }

      else -> {
        // Any name not listed above ends here, with one callback call carrying 3.
        callback.invoke(3)
      }
    }
  }
}
