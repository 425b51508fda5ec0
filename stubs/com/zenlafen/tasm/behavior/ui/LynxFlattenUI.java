/*
 * Stand-in for the mini-app UI framework's flattened element (a renamed framework that no registry
 * serves): an element without a view of its own, drawn by its parent within its layout box.
 */
package com.zenlafen.tasm.behavior.ui;

import android.graphics.Canvas;

import com.zenlafen.tasm.behavior.LynxContext;

public abstract class LynxFlattenUI extends LynxBaseUI {
    protected LynxFlattenUI(LynxContext context) {
        super(context);
    }

    /** Draws the element at its layout position on the parent's canvas. */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(getLeft(), getTop());
        onDraw(canvas);
        canvas.restore();
    }

    protected void onDraw(Canvas canvas) {
    }
}
