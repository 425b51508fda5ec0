/*
 * Stand-in for the mini-app UI framework's scroll container view (a renamed framework that no
 * registry serves): the content group holds the child elements' views where the page's layout put
 * them; the view scrolls over that content along its axis, by drag or by setScrollTo, within the
 * content's extent, and tells its scroll listeners.
 */
package com.zenlafen.tasm.behavior.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AndroidScrollView extends FrameLayout {
    public interface OnScrollListener {
        void onScrollStop();

        void onScrollStart();

        void onScrollStateChanged(int state);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onFling(int velocity);
    }

    /** Holds the children where the page's layout placed them. */
    static final class ContentLayout extends ViewGroup {
        ContentLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }
    }

    private final ViewGroup linearLayout;
    private final List<OnScrollListener> listeners = new ArrayList<>();
    private boolean horizontal;
    private boolean scrollEnabled = true;
    private float lastX;
    private float lastY;

    public AndroidScrollView(Context context) {
        super(context);
        linearLayout = new ContentLayout(context);
        super.addView(linearLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getLinearLayout() {
        return linearLayout;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == linearLayout) {
            super.addView(child, index, params);
        } else {
            linearLayout.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        linearLayout.removeView(view);
    }

    void setAxis(boolean horizontal, boolean enabled) {
        this.horizontal = horizontal;
        this.scrollEnabled = enabled;
    }

    public int getContentWidth() {
        int extent = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            extent = Math.max(extent, linearLayout.getChildAt(i).getRight());
        }
        return extent;
    }

    public int getContentHeight() {
        int extent = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            extent = Math.max(extent, linearLayout.getChildAt(i).getBottom());
        }
        return extent;
    }

    public int getRealScrollX() {
        return getScrollX();
    }

    public int getRealScrollY() {
        return getScrollY();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    /** Scrolls to the offset, kept inside the content; the stand-in has no scroll animation. */
    public void setScrollTo(int x, int y, boolean smooth) {
        int maxX = Math.max(0, getContentWidth() - getWidth());
        int maxY = Math.max(0, getContentHeight() - getHeight());
        scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                for (OnScrollListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = horizontal ? Math.round(lastX - event.getX()) : 0;
                int dy = horizontal ? 0 : Math.round(lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                setScrollTo(getScrollX() + dx, getScrollY() + dy, false);
                return true;
            // Release or cancel ends the drag at once and only reports onScrollStop; this stub
            // starts no fling, so it never calls onFling or onScrollStateChanged, whereas a scroll
            // view would keep moving after a quick release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnScrollListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollStop();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
