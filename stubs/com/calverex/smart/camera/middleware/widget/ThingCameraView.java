/*
 * Stand-in for the camera SDK's video view (the SDK, its device streams and its renderer are not
 * served by any registry): a plain FrameLayout. createVideoView adds one render surface (a
 * Monitor) and tells the callback; a tap on the view is passed to the callback as a video click.
 * The settings the app gives (rotation, auto-rotation, zoom factors, fisheye template, mode and
 * render type) are kept and draw nothing; the zoom factor scales the surface.
 */
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;

public class ThingCameraView extends FrameLayout {

    protected AbsVideoViewCallback viewCallback;
    private OnRenderZoomListener zoomListener;
    private View createdView;
    private int provider;
    private int rotateAngle;
    private boolean autoRotation;
    private float maxScaleFactor = 1f;
    private String eapilDevId;
    private int eapilTemple;
    private int eapilViewMode;
    private int eapilRenderType;
    private boolean paused;

    public ThingCameraView(Context context) {
        this(context, null);
    }

    public ThingCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            if (viewCallback != null) {
                viewCallback.videoViewClick();
            }
        });
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        viewCallback = callback;
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        zoomListener = listener;
    }

    /** Adds the render surface for the given SDK provider (once) and tells the callback. */
    public void createVideoView(int provider) {
        this.provider = provider;
        if (createdView == null) {
            createdView = new Monitor(getContext());
            addView(createdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (viewCallback != null) {
            viewCallback.onCreated(createdView);
        }
    }

    public Object createdView() {
        return createdView;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void setRotateAngle(int angle) {
        rotateAngle = angle;
        if (createdView != null) {
            createdView.setRotation(angle);
        }
    }

    public void setAutoRotation(boolean auto) {
        autoRotation = auto;
    }

    public void setMaxScaleFactor(float factor) {
        maxScaleFactor = factor;
    }

    /** Scales the surface by the factor, kept between 1 and the maximum. */
    public void setExactScaleFactor(float factor) {
        float scale = Math.max(1f, Math.min(factor, Math.max(1f, maxScaleFactor)));
        if (createdView != null) {
            createdView.setScaleX(scale);
            createdView.setScaleY(scale);
        }
    }

    public void setEapilViewTemple(String devId, int temple) {
        eapilDevId = devId;
        eapilTemple = temple;
    }

    public void setEapilViewMode(int mode) {
        eapilViewMode = mode;
    }

    public void setEapilRenderType(int type) {
        eapilRenderType = type;
    }
}
