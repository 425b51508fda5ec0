/*
 * Turns the raw angles from OrientationEventListener into a coarse orientation code and reports
 * the code only when it changes. Angles within five degrees of 0 or 180 give 1 and angles within
 * five degrees of 90 or 270 give 2. Anything else gives 0, which is ignored, so the last reported
 * code stays in effect while the device is between positions.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationListener extends OrientationEventListener {

    private final OnChangedListener listener;

    /**
     * Starts at 0, so the first reading of 1 or 2 is always reported.
     */
    private int lastOrientation = 0;

    public OrientationListener(Context context, OnChangedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // 1 = near portrait (0/180 degrees), 2 = near landscape (90/270 degrees), 0 = in between
        int currentOrientation = 0;
        if (orientation >= 0 && orientation<5 || (orientation > 355 && orientation <= 360) || (orientation > 175  && orientation < 185)) {
            currentOrientation = 1;
        } else if((orientation > 265 && orientation<275) || (orientation > 85 && orientation < 95)){
            currentOrientation = 2;
        }

        // For example, readings 3, 45, 90 and 92 report 1, nothing, 2 and nothing.
        if (currentOrientation!=0 && currentOrientation != lastOrientation) {
            lastOrientation = currentOrientation;
            if (listener != null) {
                listener.onChanged(currentOrientation);
            }
        }

    }

    public interface OnChangedListener {
        void onChanged(int orientation);
    }

}
