/*
 * Routes a named method call to the matching method on a LynxUI. The interface-level invoke
 * receives a LynxBaseUI, casts it to LynxUI, and hands off to the overload. The overload switches
 * on the method string and forwards the params map and callback unchanged, so any reply is up to
 * the UI method that was chosen. A name outside the fixed set is answered directly through the
 * callback with the value 3. The Tracer calls around the dispatch take no arguments from it and
 * pass nothing into it.
 */
package com.zenlafen.tasm.behavior.ui;

import androidx.annotation.Keep;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker;

import unnamed.Tracer;

/**
 * The androidx Keep annotation stops code shrinkers from removing or renaming this class.
 */
@Keep
public class LynxUI$$MethodInvoker implements LynxUIMethodInvoker {
  /**
   * Entry point required by LynxUIMethodInvoker; the caller may hold only a LynxBaseUI.
   */
  @Override
  public void invoke(LynxBaseUI ui, String method, ReadableMap params, Callback callback) {
    // This sequence runs before the cast, so it still runs when the cast later throws.
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    // The cast is what selects the LynxUI overload; without it, overload resolution on LynxBaseUI
    // would pick this same method and recurse without end. A ui of another LynxBaseUI subtype
    // throws ClassCastException here, while a null ui passes the cast.
    invoke((LynxUI) ui, method, params, callback);
    // These calls run only if the cast and the dispatch return normally; an exception from either
    // skips them.
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
  }
  /**
   * Switching on a null method throws NullPointerException. Matching is exact and case-sensitive,
   * so "scrollintoview" falls through to default.
   */
  public void invoke(LynxUI ui, String method, ReadableMap params, Callback callback) {
    switch (method) {
      case "innerText":
        ui.innerText(params, callback);
        break;
      case "boundingClientRect":
        ui.boundingClientRect(params, callback);
        break;
      case "takeScreenshot":
        ui.takeScreenshot(params, callback);
        break;
      case "fetchAccessibilityTargets":
        ui.fetchAccessibilityTargets(params, callback);
        break;
      case "requestUIInfo":
        ui.requestUIInfo(params, callback);
        break;
      case "requestAccessibilityFocus":
        ui.requestAccessibilityFocus(params, callback);
        break;
      case "scrollIntoView":
        ui.scrollIntoView(params, callback);
        break;
      // An unknown name calls no UI method and invokes the callback once with 3, so callback must
      // be non-null on this path. For example, method "focus" with a null ui still reaches this
      // branch without failing. By contrast, "innerText" with a null ui throws
      // NullPointerException.
      default:
        callback.invoke(3);
        break;
    }
    // Each case ends in break rather than return, so these calls run after every branch, including
    // default.
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.mark();
    Tracer.markLevel(0);
    Tracer.markLevel(0);
    Tracer.mark();
  }
}
