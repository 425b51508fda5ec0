/*
 * The layer over the message list's player area: while it shows, it takes the touches that fall on
 * it, so taps meant for the player do not reach the list below.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptorLayout extends FrameLayout {

    public TouchInterceptorLayout(Context context) {
        this(context, null);
    }

    public TouchInterceptorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getVisibility() == VISIBLE;
    }
}
