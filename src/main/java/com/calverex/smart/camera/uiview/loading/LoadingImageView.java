/*
 * The camera players' loading overlay: a state (1 loading, 2 done) with its text, and an error
 * state with a message and an operation text (the retry the owner binds through getChildView).
 */
package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.IdRes2;

public class LoadingImageView extends LinearLayout {
    private final TextView stateText;
    private final TextView operationText;
    private int state;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stateText = new TextView(context);
        operationText = new TextView(context);
        operationText.setId(IdRes2.operation_text);
        operationText.setVisibility(GONE);
        addView(stateText);
        addView(operationText);
    }

    public void setState(int state, String text) {
        this.state = state;
        stateText.setText(text == null ? "" : text);
        operationText.setVisibility(GONE);
    }

    public int getState() {
        return state;
    }

    public void setErrorState(String message, String operation) {
        state = -1;
        stateText.setText(message);
        operationText.setText(operation);
        operationText.setVisibility(VISIBLE);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
