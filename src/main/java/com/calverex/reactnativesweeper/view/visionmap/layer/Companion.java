/*
 * The base of a sweeper map's layers: each layer draws itself through the map's matrix, at the
 * map's scale, while it is visible, and frees what it holds when recycled.
 */
package com.calverex.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Companion {
    /** Map units to pixels before the map's matrix applies. */
    protected float scale = 1f;
    private boolean visible = true;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void draw(Canvas canvas, Matrix matrix);

    public abstract void recycle();
}
