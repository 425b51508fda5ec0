/*
 * Stand-in for the camera SDK's multi-lens video view (the SDK and its renderer are not served by
 * any registry): a plain FrameLayout that keeps the screen mode, layout style, lens count and
 * lens-name flag that the app sets and reads. It draws no video: createVideoView adds one render
 * surface (Monitor) per lens of the split info and tells the view callback of each.
 */
package com.calverex.smart.camera.middleware.multicameraV2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.middleware.widget.ThingMultiCameraBean;

import java.util.ArrayList;
import java.util.List;

public class ThingMultiCameraViewV2 extends ThingCameraView {

    /** What the multi-lens view reports to its host. */
    public interface MultiCameraViewCallback {
        default void onVideoSelect(ThingMultiCameraBean video) {
        }

        default void onLayoutStatusChanged(UiConfig uiConfig) {
        }

        default void onLocalizerViewLocated(String deviceId, String cameraViewId) {
        }

        default void onSwipeAtVideoIndex(int from, int to, int size) {
        }
    }

    private ScreenMode curScreenMode = ScreenMode.SHORT;
    private LayoutStyle curLayoutStyle = LayoutStyle.GRID;
    private int lensCount;
    private boolean showLenNames = true;
    private boolean showSelectionBorder = true;
    private ThingVideoSplitInfo splitInfo;
    private String dataSource;
    private MultiCameraViewCallback multiCameraViewCallback;
    private final List<View> createdViews = new ArrayList<>();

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
        if (mode != null && mode != curScreenMode) {
            curScreenMode = mode;
            applyLayout();
        }
    }

    /** Portrait is the short screen mode. */
    public void switchToPortraitMode() {
        switchScreenMode(ScreenMode.SHORT.getCode());
    }

    /** Tells the callback the current layout state. */
    public void applyLayout() {
        if (multiCameraViewCallback != null) {
            multiCameraViewCallback.onLayoutStatusChanged(new UiConfig(curScreenMode));
        }
    }

    /** The code of the style after the current one, or -1 when one lens leaves no other layout. */
    public int nextLayoutStyle() {
        if (lensCount < 2) {
            return -1;
        }
        LayoutStyle[] styles = LayoutStyle.values();
        return styles[(curLayoutStyle.ordinal() + 1) % styles.length].getCode();
    }

    public void setThingVideoSplitInfo(ThingVideoSplitInfo info) {
        splitInfo = info;
        if (info != null && info.getTotal_split_num() > 0) {
            lensCount = info.getTotal_split_num();
        }
    }

    public void setMultiCameraViewCallback(MultiCameraViewCallback callback) {
        multiCameraViewCallback = callback;
    }

    /** Lens names as the JSON text the host builds. */
    public void setMultiCameraViewDataSource(String json) {
        dataSource = json;
    }

    public void showSelectionBorder(boolean show) {
        showSelectionBorder = show;
    }

    /** Adds one render surface per lens (at least one), once, and tells the callback of each. */
    public void createVideoView(String devId) {
        if (createdViews.isEmpty()) {
            int count = Math.max(1, lensCount);
            for (int i = 0; i < count; i++) {
                Monitor monitor = new Monitor(getContext());
                createdViews.add(monitor);
                addView(monitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        for (View view : createdViews) {
            if (viewCallback != null) {
                viewCallback.onCreated(view);
            }
        }
    }

    public List<View> createdViews() {
        return new ArrayList<>(createdViews);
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
