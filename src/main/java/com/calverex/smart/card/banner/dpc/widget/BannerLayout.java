/*
 * A ConstraintLayout that tells an optional OnTouchChangeListener to stop while it is touched or
 * while the hosting activity is paused, and to start again on release or resume. The constructor
 * registers a lifecycle observer on the activity resolved from the context. Touches are handled in
 * dispatchTouchEvent before children receive them. Both paths read the same listener field, so a
 * listener set after construction still gets lifecycle callbacks.
 */
package com.calverex.smart.card.banner.dpc.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.common.ktx.CommonKtxKt;

public class BannerLayout extends ConstraintLayout {

    public interface OnTouchChangeListener{
        void start();
        void stop();
    }

    /**
     * Null until setListener runs; every callback checks for null, so earlier events are ignored.
     */
    private OnTouchChangeListener listener;

    private LifecycleOwner lifecycleOwner;
    private DefaultLifecycleObserver lifecycleObserver;

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0 so the observer is registered in one place.
        this(context, attrs,0);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observeLifecycle(context);
    }

    // Starts and stops the listener with the hosting activity's resume/pause
    private void observeLifecycle(Context context){
        Activity activity = CommonKtxKt.resolveActivity(context);
        // If the context doesn't resolve to an activity that is a LifecycleOwner, no observer is
        // added and only touches drive the listener.
        if(activity instanceof  LifecycleOwner){
            lifecycleOwner = (LifecycleOwner)activity;
            lifecycleObserver = new DefaultLifecycleObserver() {
                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    if(listener != null){
                        listener.start();
                    }
                }

                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    if(listener != null){
                        listener.stop();
                    }
                }
            };
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(lifecycleOwner != null){
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(lifecycleOwner != null){
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        super.onDetachedFromWindow();
    }

    // Stops the listener while touched and restarts it on release
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try{
            // The masked action still matches when pointer-index bits are set; other actions such
            // as moves fall to default and change nothing.
            switch (ev.getActionMasked()){
                case MotionEvent.ACTION_DOWN:
                    if(listener != null){
                        listener.stop();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel and outside count as a release, so an interrupted gesture still restarts
                // the listener.
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    if(listener != null){
                        listener.start();
                    }
                    break;
                default:
                    break;
            }
            // The listener is notified before children see the event.
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
            // Any exception from the listener or from normal dispatch is printed, and false
            // reports the event as unhandled.
            e.printStackTrace();
            return false;
        }
    }

    public void setListener(OnTouchChangeListener listener) {
        // Passing null turns off both touch and lifecycle notifications.
        this.listener = listener;
    }
}
