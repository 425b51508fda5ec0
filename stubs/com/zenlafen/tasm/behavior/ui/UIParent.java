/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): an element
 * that holds child elements.
 */
package com.zenlafen.tasm.behavior.ui;

public interface UIParent {
    void insertChild(LynxBaseUI child, int index);

    void removeChild(LynxBaseUI child);
}
