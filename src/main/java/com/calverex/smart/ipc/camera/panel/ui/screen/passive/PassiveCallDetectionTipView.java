/*
 * The fraud-detection card over a passive call: the title always, the text only when expanded. A
 * tap toggles it and tells the toggle listener; answering the call folds it back.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.passive;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassiveCallDetectionTipView extends LinearLayout {

    public interface OnToggleListener {
        void onToggle(boolean expanded);
    }

    private final TextView titleView;
    private final TextView contentView;
    private boolean expanded = false;
    private OnToggleListener toggleListener;

    public PassiveCallDetectionTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        contentView.setVisibility(GONE);
        addView(titleView);
        addView(contentView);
        setOnClickListener(v -> setExpanded(!expanded));
    }

    /** The card's height when folded: 56dp. */
    public static int collapsedHeight(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
    }

    public void setContent(String content, String title) {
        contentView.setText(content);
        titleView.setText(title);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    private void setExpanded(boolean value) {
        expanded = value;
        contentView.setVisibility(value ? VISIBLE : GONE);
        if (toggleListener != null) {
            toggleListener.onToggle(value);
        }
    }

    /** The height that shows the title and the whole text at the card's width. */
    public int getExpandedHeightPx() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        titleView.measure(spec, free);
        contentView.measure(spec, free);
        return Math.max(collapsedHeight(getContext()),
                titleView.getMeasuredHeight() + contentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    public boolean isCardShown() {
        return getVisibility() == View.VISIBLE;
    }

    public void onCallAccepted() {
        if (expanded) {
            setExpanded(false);
        }
    }
}
