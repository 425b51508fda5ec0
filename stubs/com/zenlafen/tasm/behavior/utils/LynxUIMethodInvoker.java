/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): runs a
 * named element method that a page script called, answering through the callback.
 */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

public interface LynxUIMethodInvoker<T extends LynxBaseUI> {
    void invoke(T ui, String method, ReadableMap params, Callback callback);
}
