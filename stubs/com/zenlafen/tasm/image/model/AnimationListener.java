/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): told when an animated image starts playing.
 */
package com.zenlafen.tasm.image.model;

import android.graphics.drawable.Drawable;

public interface AnimationListener {
    void onAnimationStart(Drawable drawable);
}
