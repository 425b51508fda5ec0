/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): the props
 * setter of a layout node, which keeps each property on the node.
 */
package com.zenlafen.tasm.behavior.shadow;

import com.zenlafen.tasm.behavior.StylesDiffMap;

public class ShadowNode$$PropsSetter {
    public void setProperty(ShadowNode node, String name, StylesDiffMap props) {
        if (node != null && name != null && props != null) {
            node.getProps().put(name, props.mBackingMap.toHashMap().get(name));
        }
    }
}
