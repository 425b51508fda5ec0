/*
 * Picks and drives the video surface for a recording-playback screen. At construction it asks the
 * IPC SDK whether this camera's config reports video segmentation with P_v of at least 3. If so,
 * it inflates a multi-camera view from a ViewStub and hides the single view; otherwise, or if
 * inflation fails, it keeps the single view. bindVideoView must be called next: it attaches the
 * shared callback, creates the video views and hands them to the presenter. pauseVideo and
 * resumeVideo then hide, regenerate and show those monitors. The multiCameraEnabled flag, fixed in
 * initCameraView, picks the branch in every later method, and the multi-camera-only methods do
 * nothing in single mode.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

import java.util.List;

import unnamed.CameraViewBinder;
import unnamed.Logger3;
import unnamed.ResIds2;

/**
 * 录像回放页面的视频显示区域辅助类。
 * <p>
 * 设备支持视频分割（P_V {@code >=} 3）时使用多摄视图 {@link ThingMultiCameraViewV2}，
 * 默认切换到 {@link ScreenMode#SHORT}；否则使用单摄视图。
 *
 * @see ThingMultiCameraViewV2
 * @see ScreenMode
 */
public class PlaybackVideoViewAssist {
    /**
     * Every view lookup, including the stub and the single view, goes through this root.
     */
    private final View rootView;

    private Activity activity;

    private VideoViewClick clickListener;

    private ThingCameraView cameraView;

    /**
     * Only set by resumeVideo in single mode, so a pauseVideo before any resume has no monitor to
     * hide.
     */
    Monitor monitor;

    /** 设备 ID，用于查询摄像头配置 */
    private String cameraId;

    private IPlayBackPresenter presenter;

    /**
     * Passed to setAutoRotation on each video click and then flipped, so successive clicks send
     * true, false, true.
     */
    private boolean autoRotate = true;

    /** 视频画面的旋转角度 */
    private int rotateAngle = 0;

    /**
     * 是否进入了多摄模式（设备支持 P_V >= 3）。
     */
    private boolean multiCameraEnabled = false;

    /**
     * initCameraView runs last because the config query needs cameraId and the view lookups need
     * rootView.
     */
    public PlaybackVideoViewAssist(Activity activity, View rootView, IPlayBackPresenter presenter, String cameraId) {
        this.activity = activity;
        this.rootView = rootView;
        this.presenter = presenter;
        this.cameraId = cameraId;
        initCameraView();
    }

    private void initCameraView() {
        // 如果设备支持视频分割，接管 ViewStub 中的多摄视图并隐藏原单视图；
        // 否则继续使用原有单摄视图。
        if (isVideoSegmentationSupported()) {
            // Any Throwable from the stub or inflation is logged and swallowed, which leaves
            // cameraView null so the fallback below picks the single view.
            try {
                ViewStub multiCamStub = findView(ResIds2.vs_multi_camera);
                if (multiCamStub != null) {
                    View inflated = multiCamStub.inflate();
                    // multiCameraEnabled becomes true only after this type check, which is what
                    // makes the later casts to ThingMultiCameraViewV2 in bindVideoView and
                    // pauseVideo hold.
                    if (inflated instanceof ThingMultiCameraViewV2) {
                        cameraView = (ThingCameraView) inflated;
                        multiCameraEnabled = true;
                        // 隐藏原单视图
                        View myCameraView = rootView.findViewById(ResIds2.my_camera_view);
                        if (myCameraView != null) {
                            myCameraView.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Throwable t) {
                Logger3.error("[STORAGE]PlaybackVideoViewAssist","inflate multi camera view failed, fallback single: " + t.getMessage());
            }
        }

        // Reached when segmentation is unsupported, the stub is missing, the inflated view has
        // another type, or inflation threw.
        if (cameraView == null) {
            cameraView = findView(ResIds2.my_camera_view);
            multiCameraEnabled = false;
        }
    }

    /**
     * Returns null when the id is not found under rootView; the unchecked cast is only checked at
     * the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private <T> T findView(int viewId) {
        View view = rootView.findViewById(viewId);
        return (T) view;
    }

    /**
     * 获取视频分割信息。
     */
    private ThingVideoSplitInfo getVideoSplitInfo() {
        // Returns null when there is no SDK instance or no config, and bindVideoView then leaves
        // the split info unset.
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance == null) {
            return null;
        }
        ICameraConfigInfo configInfo = ThingIPCSdk.getCameraInstance().getCameraConfig(cameraId);
        return configInfo != null ? configInfo.getCameraVideoSegmentationModel() : null;
    }

    /**
     * 检测当前设备是否支持视频分割（P_V >= 3）。
     *
     * @return true 支持多摄播放，false 走单摄逻辑。
     */
    private boolean isVideoSegmentationSupported() {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance == null) {
            return false;
        }
        // Example: a config that supports segmentation but reports P_v 2 returns false (single
        // view), while P_v 3 returns true (multi-camera).
        ICameraConfigInfo configInfo = ThingIPCSdk.getCameraInstance().getCameraConfig(cameraId);
        if (configInfo == null || !configInfo.isSupportVideoSegmentation()) {
            return false;
        }
        ThingVideoSplitInfo splitInfo = configInfo.getCameraVideoSegmentationModel();
        return splitInfo != null && splitInfo.getP_v() >= 3;
    }

    /**
     * 切换到 SHORT 屏幕模式。
     */
    private static void setShortScreenMode(ThingMultiCameraViewV2 multiCameraView) {
        multiCameraView.switchScreenMode(ScreenMode.SHORT.getCode());
    }

    /**
     * Ignored in single mode.
     */
    public void switchScreenMode2(int screenMode) {
        if (multiCameraEnabled && cameraView instanceof ThingMultiCameraViewV2) {
            ((ThingMultiCameraViewV2) cameraView).switchScreenMode(screenMode);
        }
    }

    /**
     * 获取多摄视图实例；非多摄模式返回 null。
     */
    public ThingMultiCameraViewV2 getMultiCameraView() {
        ThingMultiCameraViewV2 multiCameraViewV2 = multiCameraEnabled && cameraView instanceof ThingMultiCameraViewV2
                ? (ThingMultiCameraViewV2) cameraView : null;
        return multiCameraViewV2;
    }

    /**
     * In multi-camera mode videoId is not used, because the views are created from cameraId.
     * rotateAngle is stored so viewCallback.onCreated can apply it.
     */
    public void bindVideoView(int videoId, int rotateAngle, VideoViewClick clickListener, OnRenderZoomListener listener) {
        this.clickListener = clickListener;
        this.rotateAngle = rotateAngle;
        if (multiCameraEnabled) {
            // 多摄模式
            ThingMultiCameraViewV2 multiCameraView = (ThingMultiCameraViewV2) cameraView;
            // The callback is attached before createVideoView so the created views get the shared
            // onCreated handling.
            multiCameraView.setViewCallback(viewCallback);
            ThingVideoSplitInfo splitInfo = getVideoSplitInfo();
            if (splitInfo != null) {
                multiCameraView.setThingVideoSplitInfo(splitInfo);
            }
            // 不显示多摄自带的选中边框
            multiCameraView.showSelectionBorder(false);
            multiCameraView.createVideoView(cameraId);
            CameraViewBinder.bind(multiCameraView, cameraId, rootView != null ? rootView.getContext() : null);

            // Each created sub-view is handed to the presenter so that a monitor is generated for
            // it.
            List<View> cameraViews = multiCameraView.createdViews();
            if (cameraViews != null) {
                for (View v : cameraViews) {
                    presenter.generateMonitor(v);
                }
            }
            // 默认切换到 SHORT 屏幕模式
            multiCameraView.post(() -> setShortScreenMode(multiCameraView));
        } else {
            // 单摄模式
            cameraView.setViewCallback(viewCallback);
            cameraView.createVideoView(videoId);
        }
        // Applies in both modes.
        cameraView.setZoomListener(listener);
    }

    public boolean isMultiCameraMode() {
        boolean enabled = multiCameraEnabled;
        return enabled;
    }

    /**
     * Returns the style the view moved to, or -1 in single mode so callers can tell nothing
     * changed.
     */
    public int cycleLayoutStyle() {
        if (multiCameraEnabled && cameraView instanceof ThingMultiCameraViewV2) {
            int nextLayoutStyle = ((ThingMultiCameraViewV2) cameraView).nextLayoutStyle();
            return nextLayoutStyle;
        }
        return -1;
    }

    public void pauseVideo() {
        if (cameraView == null) {
            return;
        }

        // onPause runs first in both modes, before the monitors are hidden.
        cameraView.onPause();

        if (multiCameraEnabled) {
            // 多摄模式：隐藏所有子视频画面
            List<View> views = ((ThingMultiCameraViewV2) cameraView).createdViews();
            if (views != null) {
                for (View v : views) {
                    if (v instanceof Monitor) {
                        ((Monitor) v).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (monitor != null) {
                // Overlay z-order is dropped before hiding; resumeVideo sets it back to true.
                monitor.setZOrderMediaOverlay(false);
                monitor.setVisibility(View.GONE);
            }
        }
    }

    public void resumeVideo() {
        if (cameraView == null) {
            return;
        }

        if (multiCameraEnabled) {
            // 多摄模式：为各子画面重新生成 Monitor 并显示
            List<View> views = ((ThingMultiCameraViewV2) cameraView).createdViews();
            if (views != null) {
                for (View v : views) {
                    // generateMonitor is called for every child, whatever its type; only Monitor
                    // children are then made visible.
                    presenter.generateMonitor(v);
                    if (v instanceof Monitor) {
                        ((Monitor) v).setVisibility(View.VISIBLE);
                    }
                }
            }
            // 重新绑定多摄视图
            CameraViewBinder.bind((ThingMultiCameraViewV2) cameraView, cameraId,
                    rootView != null ? rootView.getContext() : null);
        } else {
            // The single-mode view is cached in monitor so that pauseVideo can later hide it.
            Object createdView = cameraView.createdView();
            presenter.generateMonitor(createdView);
            if (createdView instanceof Monitor) {
                monitor = (Monitor) createdView;
                monitor.setZOrderMediaOverlay(true);
                monitor.setVisibility(View.VISIBLE);
            }
        }

        // onResume runs last, once the monitors are regenerated and visible, the reverse of
        // pauseVideo's order.
        cameraView.onResume();
    }

    /**
     * No null check here, unlike pause and resume, so cameraView must already be set.
     */
    public void setScaleFactor(float scaleFactor) {
        cameraView.setExactScaleFactor(scaleFactor);
    }

    public void setMaxScaleFactor(float scaleFactor) {
        cameraView.setMaxScaleFactor(scaleFactor);
    }

    /**
     * 设置多摄回调。
     * 单摄模式下不生效。
     */
    public void setMultiCameraCallback(ThingMultiCameraViewV2.MultiCameraViewCallback callback) {
        if (multiCameraEnabled && cameraView instanceof ThingMultiCameraViewV2) {
            ((ThingMultiCameraViewV2) cameraView).setMultiCameraViewCallback(callback);
        }
    }

    /**
     * 设置多摄布局样式。
     * 单摄模式下不生效。
     *
     * @param layoutStyle 布局样式
     */
    public void setLayoutStyle(int layoutStyle) {
        if (multiCameraEnabled && cameraView instanceof ThingMultiCameraViewV2) {
            ((ThingMultiCameraViewV2) cameraView).switchLayoutStyle(layoutStyle);
        }
    }

    public void setPortraitMode() {
        if (multiCameraEnabled && cameraView instanceof ThingMultiCameraViewV2) {
            ((ThingMultiCameraViewV2) cameraView).switchToPortraitMode();
        }
    }

    /**
     * Shared by both modes. onCreated registers the created view with the presenter, applies fixed
     * Eapil settings for cameraId, and then applies the rotateAngle from the last bindVideoView.
     */
    public AbsVideoViewCallback viewCallback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            presenter.generateMonitor(view);

            cameraView.setEapilViewTemple(cameraId, 4);
            cameraView.setEapilViewMode(0);
            cameraView.setEapilRenderType(0);

            cameraView.setRotateAngle(rotateAngle);
        }

        @Override
        public void videoViewClick() {
            // 切换自动旋转
            cameraView.setAutoRotation(autoRotate);
            autoRotate = !autoRotate;
            if (clickListener != null) {
                clickListener.onClick();
            }
        }

    };

    /**
     * Called after each video-view click, once auto-rotation has been toggled; no call is made if
     * no listener was bound.
     */
    public interface VideoViewClick {
        void onClick();
    }
}
