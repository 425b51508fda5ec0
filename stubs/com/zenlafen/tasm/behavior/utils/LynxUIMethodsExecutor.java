/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): runs the
 * element method that a page script calls, through the invoker registered for the element's class
 * or else the generated one (the class name followed by $$MethodInvoker); with neither, the
 * callback gets code 3, method not found.
 */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LynxUIMethodsExecutor {
    private static final Map<Class<?>, LynxUIMethodInvoker<?>> INVOKERS = new ConcurrentHashMap<>();

    private LynxUIMethodsExecutor() {
    }

    public static void registerMethodInvoker(Class<?> uiClass, LynxUIMethodInvoker<?> invoker) {
        INVOKERS.put(uiClass, invoker);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void invokeMethod(LynxBaseUI ui, String method, ReadableMap params, Callback callback) {
        LynxUIMethodInvoker invoker = null;
        for (Class<?> c = ui.getClass(); invoker == null && c != null; c = c.getSuperclass()) {
            invoker = INVOKERS.get(c);
        }
        if (invoker == null) {
            invoker = PropsUpdater.findGenerated(ui.getClass(), "$$MethodInvoker");
            if (invoker == null) {
                callback.invoke(LynxBaseUI.METHOD_NOT_FOUND);
                return;
            }
            INVOKERS.put(ui.getClass(), invoker);
        }
        invoker.invoke(ui, method, params, callback);
    }
}
