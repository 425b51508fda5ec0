/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): a background image layer of an element, drawn within its bounds.
 */
package com.zenlafen.tasm.behavior.ui.background;

import android.graphics.drawable.Drawable;

public abstract class BackgroundLayerDrawable extends Drawable {
}
