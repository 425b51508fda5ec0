/*
 * Stand-in for the mini-app UI framework's image support (a renamed framework that no registry
 * serves): a loaded image as the service hands it over: a drawable, or a source that gives one.
 */
package com.zenlafen.tasm.image;

import android.graphics.drawable.Drawable;

import java.util.function.Supplier;

public final class ImageContent {
    private final Object content;

    public ImageContent(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }

    public Drawable getDrawable() {
        if (content instanceof Drawable) {
            return (Drawable) content;
        }
        if (content instanceof Supplier) {
            Object value = ((Supplier<?>) content).get();
            return value instanceof Drawable ? (Drawable) value : null;
        }
        return null;
    }
}
