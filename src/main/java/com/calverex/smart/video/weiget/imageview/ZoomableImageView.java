/*
 * An image view that zooms its picture with a pinch, up to the maximum scale factor it is given.
 */
package com.calverex.smart.video.weiget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Passes each touch to a ScaleGestureDetector whose pinch callback multiplies a running scale by
 * the gesture's factor, clamps it to 1..maxScaleFactor and sets it as the view's own scaleX and
 * scaleY, so the whole view grows rather than its image matrix.
 */
public class ZoomableImageView extends AppCompatImageView {
    private float maxScaleFactor = 1f;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Example: scale 2, factor 1.5 and max 2.5 give 2.5, not 3; while the max stays at
                // its default of 1 the view never zooms.
                scale = Math.max(1f, Math.min(maxScaleFactor, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setMaxScaleFactor(float factor) {
        this.maxScaleFactor = factor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Returning true keeps the gesture's later events coming.
        return true;
    }
}
