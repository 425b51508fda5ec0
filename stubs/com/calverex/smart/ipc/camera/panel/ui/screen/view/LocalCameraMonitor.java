/*
 * Stand-in for the local camera panel's monitor: the view the camera's live picture is drawn
 * into. The picture comes from the camera SDK's renderer, which isn't here, so it stays an empty
 * frame.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LocalCameraMonitor extends FrameLayout {
    public LocalCameraMonitor(Context context) {
        super(context);
    }

    public LocalCameraMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
