/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): runs the
 * element method that a page script calls: an element class without an invoker of its own runs its
 * @LynxUIMethod method of that name; else the invoker registered for the element's class or else the
 * generated one (the class name followed by $$MethodInvoker); with none, the callback gets code 3,
 * method not found.
 */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxUIMethod;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LynxUIMethodsExecutor {
    private static final Map<Class<?>, LynxUIMethodInvoker<?>> INVOKERS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> REGISTERED = ConcurrentHashMap.newKeySet();

    private LynxUIMethodsExecutor() {
    }

    public static void registerMethodInvoker(Class<?> uiClass, LynxUIMethodInvoker<?> invoker) {
        INVOKERS.put(uiClass, invoker);
        REGISTERED.add(uiClass);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void invokeMethod(LynxBaseUI ui, String method, ReadableMap params, Callback callback) {
        if (invokeAnnotated(ui, method, params, callback)) {
            return;
        }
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

    /**
     * An element class without an invoker of its own (registered or generated) runs its own
     * @LynxUIMethod method of that name, given (params, callback), before its base class's invoker;
     * false when there is none.
     */
    private static boolean invokeAnnotated(LynxBaseUI ui, String method, ReadableMap params, Callback callback) {
        for (Class<?> c = ui.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (REGISTERED.contains(c) || hasGenerated(c)) {
                return false;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(LynxUIMethod.class) && m.getParameterCount() == 2) {
                    try {
                        m.setAccessible(true);
                        m.invoke(ui, params, callback);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot run " + method + " on " + ui.getClass().getName(), e);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasGenerated(Class<?> c) {
        try {
            Class.forName(c.getName() + "$$MethodInvoker", false, c.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
