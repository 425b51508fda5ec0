/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): the layout node of an image inside text.
 */
package com.zenlafen.tasm.behavior.ui.image;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class InlineImageShadowNode extends ShadowNode {
}
