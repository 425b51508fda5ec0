/*
 * Shows an optional expand button only while the content can still scroll right, and scrolls to
 * the right edge when the button is clicked. Layout and scroll callbacks recompute the button's
 * visibility each time. A shared flag keeps the button hidden during that programmatic scroll. The
 * flag clears when the right edge is reached, when a touch begins, or when no scroll is needed.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExpandableHorizontalScrollView extends HorizontalScrollView {
    /**
     * While null, visibility updates do nothing; setExpandButton clears a replaced button's click
     * listener.
     */
    @Nullable
    private View mExpandButton;
    // Keeps the expand button hidden while an expand scroll is running, until the right edge is reached or the user touches.
    private boolean mSuppressExpandButtonUntilRightEdge;

    public ExpandableHorizontalScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked on both the intercept and touch paths so an ACTION_DOWN clears suppression even
        // when a child handles the touch.
        handleTouchStart(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchStart(ev);
        return super.onTouchEvent(ev);
    }

    private void handleTouchStart(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mSuppressExpandButtonUntilRightEdge) {
            mSuppressExpandButtonUntilRightEdge = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A false result means the right edge is reached, which ends the suppression set by
        // scrollToRightEdge.
        if (!canScrollHorizontally(1)) {
            mSuppressExpandButtonUntilRightEdge = false;
        }
        updateExpandButtonVisibility();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!canScrollHorizontally(1)) {
            mSuppressExpandButtonUntilRightEdge = false;
        }
        updateExpandButtonVisibility();
    }

    public void setExpandButton(@Nullable View expandButton) {
        if (mExpandButton != null) {
            mExpandButton.setOnClickListener(null);
        }
        mExpandButton = expandButton;
        if (mExpandButton != null) {
            mExpandButton.setOnClickListener(v -> scrollToRightEdge());
        }
        // Posted so the check runs on a later main-thread pass rather than during this call.
        post(this::updateExpandButtonVisibility);
    }

    public void scrollToRightEdge() {
        if (!canScrollHorizontally(1)) {
            return;
        }

        mSuppressExpandButtonUntilRightEdge = true;
        updateExpandButtonVisibility();

        post(() -> {
            View currentChild = getChildAt(0);
            if (currentChild == null) {
                return;
            }

            // Maximum scroll offset: a 900 px child in a 300 px view gives 600, and a narrower
            // child gives 0.
            int targetScrollX = Math.max(0, currentChild.getWidth() - getWidth());
            // No scroll callback follows when already at the target, so the flag is cleared here
            // instead.
            if (targetScrollX == getScrollX()) {
                mSuppressExpandButtonUntilRightEdge = false;
                return;
            }

            smoothScrollTo(targetScrollX, 0);
        });
    }

    private void updateExpandButtonVisibility() {
        if (mExpandButton == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden button gives up its layout space.
        boolean shouldShow = !mSuppressExpandButtonUntilRightEdge && canScrollHorizontally(1);
        mExpandButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
}
