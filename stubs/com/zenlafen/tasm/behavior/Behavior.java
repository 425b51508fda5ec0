/*
 * Stand-in for the mini-app UI framework's element registration (a renamed framework that no
 * registry serves): a Behavior names a page tag and makes the element (and, for elements that
 * measure themselves, the layout node) for it.
 */
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public abstract class Behavior {
    private final String name;
    private final Object param;

    public Behavior(String name) {
        this(name, null);
    }

    public Behavior(String name, Object param) {
        this.name = name;
        this.param = param;
    }

    public Behavior(String name, boolean flatten, boolean createShadowNode) {
        this(name, null);
    }

    public String getName() {
        return name;
    }

    public Object getParam() {
        return param;
    }

    public LynxUI<?> createUI(LynxContext context) {
        throw new UnsupportedOperationException("createUI is not implemented for " + name);
    }

    /** The element for a tag that the page gives parameters; by default the same as createUI. */
    public LynxUI<?> createUIWithParams(LynxContext context, Object params) {
        return createUI(context);
    }

    /** The viewless element for the tag, drawn by its parent; none by default. */
    public com.zenlafen.tasm.behavior.ui.LynxFlattenUI createFlattenUI(LynxContext context) {
        return null;
    }

    public ShadowNode createShadowNode() {
        return null;
    }
}
