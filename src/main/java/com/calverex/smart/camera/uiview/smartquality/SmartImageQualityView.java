/*
 * The smart image quality control over camera video: a toggle that shows whether the enhanced
 * picture is on, and whether it may be used now (not while the speed blocks it or a recording
 * locks it).
 */
package com.calverex.smart.camera.uiview.smartquality;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.calverex.smart.R;

public class SmartImageQualityView extends FrameLayout {
    private final CheckBox toggle;

    public SmartImageQualityView(Context context) {
        this(context, null);
    }

    public SmartImageQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggle = new CheckBox(context);
        toggle.setText(R.string.smart_image_quality);
        addView(toggle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        toggle.setEnabled(enabled);
    }
}
