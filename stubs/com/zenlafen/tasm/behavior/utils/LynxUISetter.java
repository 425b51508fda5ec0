/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): sets one
 * named property of an element from a property batch.
 */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

public interface LynxUISetter<T extends LynxBaseUI> {
    void setProperty(LynxBaseUI ui, String name, StylesDiffMap props);
}
