/*
 * The video part of cloud playback: the camera SDK's multi-lens video view, made with the
 * presenter's player kind, with the screen mode (short, long, landscape) and the lens shown. Taps
 * on the video go to the screen. The play position saved on pause is restored on resume.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.R;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

/**
 * The view needs initPlayer before use; onPause saves the current screen mode and restorePosition
 * puts it back, except for the HORIZONTAL mode.
 */
public class CloudVideoViewAssist {
    public interface VideoClickListener {
        void onVideoClick();
    }

    private final ThingMultiCameraViewV2 videoView;
    private final ICameraCloudPresenter presenter;
    private final String devId;
    /**
     * Stays false until the SDK reports the video view created through the callback set in
     * initPlayer.
     */
    private boolean ready;
    /**
     * -1 until the view is created, then 0.
     */
    private int playIndex = -1;
    /**
     * The screen mode code saved by onPause; -1 means nothing is saved.
     */
    private int savedPosition = -1;

    public CloudVideoViewAssist(Activity activity, View root, ICameraCloudPresenter presenter, String devId) {
        this.videoView = root.findViewById(R.id.my_camera_view);
        this.presenter = presenter;
        this.devId = devId;
    }

    public void initPlayer(int provider, VideoClickListener listener) {
        // The callback is set before createVideoView so that onCreated is not missed.
        videoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                ready = true;
                playIndex = 0;
            }

            @Override
            public void videoViewClick() {
                listener.onVideoClick();
            }
        });
        videoView.createVideoView(provider);
    }

    public void setMultiCameraViewCallback(ThingMultiCameraViewV2.MultiCameraViewCallback callback) {
        videoView.setMultiCameraViewCallback(callback);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPlaying() {
        return presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public View getVideoView() {
        return videoView;
    }

    /**
     * This method, getLensNameView and getVideoView all hand out the same view.
     */
    public ThingMultiCameraViewV2 getLayoutMode() {
        return videoView;
    }

    public ThingMultiCameraViewV2 getLensNameView() {
        return videoView;
    }

    public void applyScreenMode(int screenMode) {
        videoView.switchScreenMode(screenMode);
    }

    public void applyPortraitMode() {
        videoView.switchToPortraitMode();
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    public void restorePosition(int position) {
        // The saved value is cleared first, so a second restore without another pause does
        // nothing.
        savedPosition = -1;
        // A negative code or the HORIZONTAL code leaves the current mode unchanged.
        if (position >= 0 && position != ScreenMode.HORIZONTAL.getCode()) {
            videoView.switchScreenMode(position);
        }
    }

    /** Paused: the screen mode is kept for the return. */
    public void onPause() {
        ScreenMode mode = videoView.getCurScreenMode();
        // Read before the view is paused; a null mode is saved as -1, which restorePosition
        // ignores.
        savedPosition = mode == null ? -1 : mode.getCode();
        videoView.onPause();
    }

    /** Resumed. */
    public void onResume() {
        videoView.onResume();
    }
}
