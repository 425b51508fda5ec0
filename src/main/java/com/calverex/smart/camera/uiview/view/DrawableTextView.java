/*
 * A text button of the camera screens that carries its icon beside the text.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTextView extends TextView {
    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
