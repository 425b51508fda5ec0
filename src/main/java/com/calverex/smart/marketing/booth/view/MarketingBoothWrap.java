/*
 * Inflates a booth layout into itself as a full-screen-style wrapper and reports every touch that
 * passes through it to a registered listener, so the window can be hidden, while never consuming
 * the touch.
 */
package com.calverex.smart.marketing.booth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import unnamed.BoothIds;
import unnamed.BoothLayouts;

/**
    蒙层拦截控制
 */
public class MarketingBoothWrap extends RelativeLayout {
    private RelativeLayout boothLayout;
    private IMbWrapListener listener;
    private Context context;

    public MarketingBoothWrap(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView(context);
    }

    private void inflateView(Context context) {
        // Attaching to this (true) makes the inflated views children of the wrapper, so
        // findViewById searches them.
        View contentView = LayoutInflater.from(context).inflate(BoothLayouts.BOOTH_WRAP, this, true);
        boothLayout = contentView.findViewById(BoothIds.BOOTH_LAYOUT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener may be unset, and onHidden can fire several times per gesture, because
        // interception is checked for each event.
        if (listener != null) {
            listener.onHidden();
        }
        // Returning false lets children still receive the full gesture.
        return false;
    }

    public void setMbInterceptionListener(IMbWrapListener lis) {
        listener = lis;
    }

    /**
     * mb window 控制
     */
    interface IMbWrapListener {

        void onHidden();
    }
}
