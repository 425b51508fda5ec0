/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): the layout node of an image element, which takes the loaded image's size when the page gives none.
 */
package com.zenlafen.tasm.image;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class AutoSizeImage extends ShadowNode {
}
