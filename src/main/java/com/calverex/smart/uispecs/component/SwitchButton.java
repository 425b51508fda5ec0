/*
 * The app's on/off switch control. setCheckedImmediately sets the state with no animation; as a
 * platform Switch it draws its own thumb and track.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }
}
