/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): finds the
 * generated props setter of an element class (the class name followed by $$PropsSetter, or that of
 * the nearest superclass that has one) and applies a property batch through it.
 */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PropsUpdater {
    private static final Map<Class<?>, LynxUISetter<LynxBaseUI>> SETTERS = new ConcurrentHashMap<>();

    private PropsUpdater() {
    }

    @SuppressWarnings("unchecked")
    static <T> T findGenerated(Class<?> type, String suffix) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return (T) Class.forName(c.getName() + suffix, true, c.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // no generated class at this level: try the superclass
            }
        }
        return null;
    }

    public static void updateProps(LynxBaseUI ui, StylesDiffMap props) {
        LynxUISetter<LynxBaseUI> setter = SETTERS.get(ui.getClass());
        if (setter == null) {
            setter = findGenerated(ui.getClass(), "$$PropsSetter");
            if (setter == null) {
                return;
            }
            SETTERS.put(ui.getClass(), setter);
        }
        for (String name : props.keys()) {
            setter.setProperty(ui, name, props);
        }
    }
}
