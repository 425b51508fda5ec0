/*
 * Stand-in for the mini-app UI framework's layout node (a renamed framework that no registry
 * serves): the node that measures an element during layout; it keeps the properties it was given.
 */
package com.zenlafen.tasm.behavior.shadow;

import java.util.HashMap;
import java.util.Map;

public class ShadowNode {
    private final Map<String, Object> props = new HashMap<>();

    public Map<String, Object> getProps() {
        return props;
    }
}
