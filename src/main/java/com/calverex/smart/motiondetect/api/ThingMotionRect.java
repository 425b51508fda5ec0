/*
 * Holds an integer rectangle given by its left, top, right and bottom edges, and derives its size
 * and validity from them. The four edges are public mutable fields, so width, height, isValid and
 * toString use whatever values the fields hold at call time, not the values given at construction.
 * No method clamps or reorders the edges, so a reversed rectangle gives a negative size and
 * isValid rejects it.
 */
package com.calverex.smart.motiondetect.api;

import androidx.annotation.Keep;

import unnamed.Tracer;

/**
 * Motion detection rectangle
 */
@Keep
public class ThingMotionRect {

    /**
     * All four edges default to 0, so a rectangle built with the no-arg constructor has width and
     * height 0 and isValid returns false for it.
     */
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    public ThingMotionRect() {
    }

    /**
     * Stores the edges as given with no ordering check; new ThingMotionRect(10, 0, 4, 5) is
     * accepted and gives width -6, which isValid later rejects.
     */
    public ThingMotionRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        // Computed as right minus left with no clamp, so reversed edges give a negative result:
        // left 10 and right 4 gives -6. The value is taken into a local before the Tracer calls
        // and returned unchanged after them.
        int width = right - left;
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        return width;
    }

    public int height() {
        // Uses the same rule as width on the vertical edges: top 3 and bottom 8 gives 5, while top
        // 8 and bottom 3 gives -5.
        int height = bottom - top;
        return height;
    }

    /**
     * A rectangle is valid only when its origin is non-negative and both its width and its height
     * are strictly positive.
     */
    public boolean isValid() {
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);

        // Rejects any rectangle whose left or top edge is negative, even when its size is
        // positive; (-1, 0, 10, 10) fails here.
        if (left < 0 || top < 0) {
            return false;
        }

        // Width and height are greater than 0
        if (right <= left || bottom <= top) {
            return false;
        }

        // Reached only with non-negative left and top and strictly positive size, so (0, 0, 10, 5)
        // is valid, but (5, 0, 5, 10), with width 0, returned false above.
        return true;
    }

    @Override
    public String toString() {
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        String valueOf = String.valueOf(left);
        String valueOf2 = String.valueOf(top);
        // For edges 1, 2, 3, 4 this yields ThingMotionRect{left=1, top=2, right=3, bottom=4}. Left
        // and top go through String.valueOf and right and bottom through plain concatenation,
        // which format an int the same way.
        String s = "ThingMotionRect{" + "left=" + valueOf + ", top=" + valueOf2 + ", right=" + (right) + ", bottom=" + (bottom) + "}";
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        return s;
    }
}
