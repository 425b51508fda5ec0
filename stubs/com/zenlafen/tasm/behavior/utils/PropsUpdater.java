/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): applies a
 * property batch to an element. An element class with a generated props setter (the class name
 * followed by $$PropsSetter) goes through it; otherwise each property goes to the element's method
 * annotated @LynxProp with that name (an absent value takes the annotation's default), and the
 * rest to the nearest superclass's generated setter.
 */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Dynamic;
import com.zenlafen.react.bridge.ReadableArray;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PropsUpdater {
    private static final Map<Class<?>, LynxUISetter<LynxBaseUI>> SETTERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Method>> PROP_METHODS = new ConcurrentHashMap<>();

    private PropsUpdater() {
    }

    @SuppressWarnings("unchecked")
    static <T> T findGenerated(Class<?> type, String suffix) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            T found = generatedOf(c, suffix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T generatedOf(Class<?> c, String suffix) {
        try {
            return (T) Class.forName(c.getName() + suffix, true, c.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** The setter that an element class's properties go through, in place of a generated one. */
    @SuppressWarnings("unchecked")
    public static void registerSetter(Class<?> uiClass, LynxUISetter<?> setter) {
        SETTERS.put(uiClass, (LynxUISetter<LynxBaseUI>) setter);
    }

    public static void updateProps(LynxBaseUI ui, StylesDiffMap props) {
        Class<?> type = ui.getClass();
        LynxUISetter<LynxBaseUI> own = generatedOf(type, "$$PropsSetter");
        LynxUISetter<LynxBaseUI> setter = own != null ? own : SETTERS.computeIfAbsent(type, t -> findGenerated(t, "$$PropsSetter"));
        Map<String, Method> methods = own != null ? null : PROP_METHODS.computeIfAbsent(type, PropsUpdater::propMethods);
        for (String name : props.keys()) {
            Method method = methods == null ? null : methods.get(name);
            if (method != null) {
                invoke(ui, method, props, name);
            } else if (setter != null) {
                setter.setProperty(ui, name, props);
            }
        }
    }

    private static Map<String, Method> propMethods(Class<?> type) {
        Map<String, Method> methods = new HashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                LynxProp prop = m.getAnnotation(LynxProp.class);
                if (prop != null && m.getParameterCount() == 1 && !methods.containsKey(prop.name())) {
                    m.setAccessible(true);
                    methods.put(prop.name(), m);
                }
            }
        }
        return methods;
    }

    private static void invoke(LynxBaseUI ui, Method method, StylesDiffMap props, String name) {
        LynxProp prop = method.getAnnotation(LynxProp.class);
        Class<?> p = method.getParameterTypes()[0];
        Object raw = props.mBackingMap.toHashMap().get(name);
        Object arg;
        if (p == boolean.class || p == Boolean.class) {
            arg = raw == null ? (p == boolean.class ? prop.defaultBoolean() : null) : (Object) (Boolean) raw;
        } else if (p == int.class || p == Integer.class) {
            arg = raw == null ? (p == int.class ? prop.defaultInt() : null) : (Object) ((Number) raw).intValue();
        } else if (p == double.class || p == Double.class) {
            arg = raw == null ? (p == double.class ? prop.defaultDouble() : null) : (Object) ((Number) raw).doubleValue();
        } else if (p == float.class || p == Float.class) {
            arg = raw == null ? (p == float.class ? prop.defaultFloat() : null) : (Object) ((Number) raw).floatValue();
        } else if (p == String.class) {
            arg = raw == null ? null : raw.toString();
        } else if (p == Dynamic.class) {
            arg = new Dynamic(raw);
        } else if (p == ReadableArray.class || p == ReadableMap.class) {
            arg = raw;
        } else {
            arg = raw;
        }
        try {
            method.invoke(ui, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set " + name + " on " + ui.getClass().getName(), e);
        }
    }
}
