/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): the
 * element methods that page scripts may call on an element class, by name: its methods and its
 * superclasses' annotated @LynxUIMethod (a subclass's method wins).
 */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.tasm.behavior.LynxUIMethod;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LynxUIMethodsCache {
    private static final Map<Class<?>, Map<String, Method>> CACHE = new ConcurrentHashMap<>();

    private LynxUIMethodsCache() {
    }

    public static Map<String, Method> getNativeMethodsForLynxUIClass(Class<?> uiClass) {
        return CACHE.computeIfAbsent(uiClass, type -> {
            Map<String, Method> methods = new HashMap<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(LynxUIMethod.class) && !methods.containsKey(m.getName())) {
                        m.setAccessible(true);
                        methods.put(m.getName(), m);
                    }
                }
            }
            return Collections.unmodifiableMap(methods);
        });
    }
}
