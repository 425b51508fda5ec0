/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): the props
 * setter of the container element; containers take the view element's properties.
 */
package com.zenlafen.tasm.behavior.ui;

public class UIGroup$$PropsSetter extends LynxUI$$PropsSetter {
}
