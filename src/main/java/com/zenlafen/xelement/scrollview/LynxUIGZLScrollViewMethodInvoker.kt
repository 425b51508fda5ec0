/*
 * Routes named UI method calls to a LynxUIGZLScrollView. The interface override narrows the
 * generic LynxBaseUI with a cast and hands the call to the typed overload. That overload matches
 * the method string against a fixed set of names and calls the view method of the same name with
 * the params and callback. A name outside the set gets one callback invocation carrying 3, and no
 * view method runs.
 */
package com.zenlafen.xelement.scrollview

import androidx.annotation.Keep

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker

import unnamed.Tracer

@Keep
class `LynxUIGZLScrollView$$MethodInvoker` : LynxUIMethodInvoker<LynxBaseUI> {

  override fun invoke(ui: LynxBaseUI, method: String, params: ReadableMap, callback: Callback) {
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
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
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    // The cast makes this call resolve to the typed overload below; without it the call would
    // resolve to this same override and recurse. If ui is not a LynxUIGZLScrollView, the cast
    // throws ClassCastException before any view method runs.
    invoke(ui as LynxUIGZLScrollView, method, params, callback)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
  }

  fun invoke(
      view: LynxUIGZLScrollView,
      method: String,
      params: ReadableMap,
      callback: Callback
  ) {
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    Tracer.trace()
    Tracer.traceValue(0)
    Tracer.trace()
    // Matching is exact and case-sensitive, so "ScrollTo" falls through to the else branch.
    when (method) {
      "boundingClientRect" -> {
        view.boundingClientRect(params, callback)
      }

      "innerText" -> {
        view.innerText(params, callback)
      }

      "scrollIntoView" -> {
        view.scrollIntoView(params, callback)
      }

      "scrollTo" -> {
        view.scrollTo(params, callback)
      }

      "scrollBy" -> {
        view.scrollBy(params, callback)
      }

      "autoScroll" -> {
        // autoScroll receives only params, so the caller's callback is not passed on and is not
        // invoked on this path.
        view.autoScroll(params)
      }

      "getScrollInfo" -> {
        // getScrollInfo takes only the callback, so params are dropped for this name.
        view.getScrollInfo(callback)
      }

      "takeScreenshot" -> {
        view.takeScreenshot(params, callback)
      }

      "fetchAccessibilityTargets" -> {
        view.fetchAccessibilityTargets(params, callback)
      }

      "requestUIInfo" -> {
        view.requestUIInfo(params, callback)
      }

      "requestAccessibilityFocus" -> {
        view.requestAccessibilityFocus(params, callback)
      }

      else -> {
        // Only unrecognised names reach here. The callback gets the single argument 3.
        callback.invoke(3)
      }
    }
  }
}
