/*
 * Stand-in for the camera SDK's multi-lens video view (the SDK and its renderer are not served by
 * any registry): a plain FrameLayout that keeps the screen mode, layout style, lens count and
 * lens-name flag that the app sets and reads. It draws no video.
 */
package com.calverex.smart.camera.middleware.multicameraV2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ThingMultiCameraViewV2 extends FrameLayout {

    private ScreenMode curScreenMode = ScreenMode.SHORT;
    private LayoutStyle curLayoutStyle = LayoutStyle.GRID;
    private int lensCount;
    private boolean showLenNames = true;

    public ThingMultiCameraViewV2(Context context) {
        this(context, null);
    }

    public ThingMultiCameraViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenMode getCurScreenMode() {
        return curScreenMode;
    }

    public LayoutStyle getCurLayoutStyle() {
        return curLayoutStyle;
    }

    public int lensCount() {
        return lensCount;
    }

    public void setLensCount(int count) {
        lensCount = count;
    }

    public void switchScreenMode(int code) {
        ScreenMode mode = ScreenMode.fromCode(code);
        if (mode != null) {
            curScreenMode = mode;
        }
    }

    public void switchLayoutStyle(int code) {
        LayoutStyle style = LayoutStyle.fromCode(code);
        if (style != null) {
            curLayoutStyle = style;
        }
    }

    public void showLenNames(boolean show) {
        showLenNames = show;
    }

    public boolean isShowLenNames() {
        return showLenNames;
    }
}
