/*
 * Hosts the message-center video player: it sends seeks, stops and error recovery to a
 * media-player controller and keeps the progress, toolbar and screen-mode views in step. Seeks go
 * through seekProgress. It checks the id that the current mode needs, clamps the target to the
 * controller's maximum, then picks file, message or cloud playback from displayMode and
 * isMessageMode. Fields such as displayMode, fileId, deviceId3 and isLoading are read by several
 * methods, so they must hold their values before a seek or a full-screen query. The error state
 * binds a reload action that stops the current video and replays the stored message.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import unnamed.Logger3;
import unnamed.MediaPlayerController;
import unnamed.IdRes2;
import unnamed.ResourceIds20;
import unnamed.Tracer;

/**
 * Implements the message-center play view, the screen-mode bridge and the image-quality cache
 * listener. Other components drive it through those interfaces and the public setters, since all
 * of its state is private.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {
    private CloudProgressView mCloudProgressView;
    /**
     * Receives every seek, start and stop request. seekProgress calls it without a null check, so
     * it must be assigned before any seek that passes the id checks.
     */
    private MediaPlayerController mMediaPlayerController;
    private ThingCameraView mThingCameraView;
    private ThingMultiCameraViewV2 mThingMultiCameraViewV2;
    private LoadingImageView mLoadingImageView;
    /**
     * Supplies the maximum progress used for clamping, performs the on-screen seek and handles
     * touches. Every use is null-checked, so without a controller those steps are skipped.
     */
    private NewVideoPlayerController mNewVideoPlayerController;
    private View toolBar;
    /**
     * Listener registered through setOnClickEventListener; each call replaces the previous one.
     */
    private MediaPlayerFragmentContainer.OnClickEventListener mOnClickEventListener;
    /**
     * Gates both isFullScreen and toggleScreenMode. While it is false, the multi-camera view is
     * never switched to portrait and full screen is reported as false.
     */
    private boolean isLoading = false;
    /**
     * Device id that cloud seeks require outside message mode. An empty value makes seekProgress
     * return before it touches the player or the views.
     */
    private String deviceId3 = "";
    /**
     * Camera id passed with the device id to cloud seeks. It is never checked, so an empty value
     * is forwarded as is.
     */
    private String cameraId = "";
    /**
     * File id used by file-playback and message-playback seeks. In message mode an empty value
     * aborts the seek.
     */
    private String fileId = "";
    /**
     * Selects the seek route. 2 means file playback; any other value means message or cloud
     * playback, depending on isMessageMode. In message mode, 1 also lets a seek start playback
     * first. The same value goes to startPlay and stopPlay.
     */
    private int displayMode = 0;
    /**
     * Last seek target in milliseconds after clamping. It is recorded before the seek is issued.
     */
    private int lastProgress = 0;
    /**
     * Decides which id a seek needs (the file id when true, the device id when false) and which
     * playback route handles it.
     */
    private boolean isMessageMode = false;
    private boolean isFullScreen = false;
    /**
     * Cleared by showErrorState, so the loaded flag is false while the error screen is up.
     */
    private boolean isVideoLoaded = false;
    private long lastTimestamp = 0L;
    /**
     * Latest mode given to setScreenMode. It is stored before the control visibility refresh runs.
     */
    private int mCurrentScreenMode = 0;
    /**
     * Set by setControlsHidden; control visibility is refreshed right after each change.
     */
    private boolean hideIcons = false;

    /**
     * Seeks to a position in milliseconds. After the checks and the clamp, it moves the on-screen
     * controller, shows the toolbar and controller, then asks the media player to seek in whole
     * seconds on the route chosen by displayMode and isMessageMode. The toolbar is disabled here
     * and this method never re-enables it.
     */
    private void seekProgress(int progress) {
        // Cloud playback needs a device id. Without one the seek is dropped silently and
        // lastProgress and the views are left unchanged.
        if (!isMessageMode && TextUtils.isEmpty(deviceId3)) {
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            return;
        }
        // Message playback needs a file id. When it is empty, the same silent early return
        // applies.
        if (isMessageMode && TextUtils.isEmpty(fileId)) {
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            return;
        }
        // Stays 0 when there is no controller. A maximum of 0 or less turns clamping off, so the
        // raw progress is used.
        int maxProgress = 0;
        if (mNewVideoPlayerController != null) {
            maxProgress = mNewVideoPlayerController.getProgressMax();
        }
        // Only the upper bound is clamped. With a maximum of 60000, a request of 75000 becomes
        // 60000, while a negative request passes through unchanged.
        if (maxProgress > 0 && progress > maxProgress) {
            progress = maxProgress;
        }
        // Stored before the seek, so lastProgress matches the clamped value sent to both
        // controllers.
        lastProgress = progress;
        // The toolbar stays disabled from this point on. Nothing later in this method turns it
        // back on.
        setToolbarEnabled(false);
        if (mNewVideoPlayerController != null) {
            mNewVideoPlayerController.seekTo(progress);
        }
        // Both the toolbar and the controller view are made visible, so the new position shows
        // even if they were hidden before.
        setViewVisibility(toolBar, View.VISIBLE);
        setViewVisibility(mNewVideoPlayerController, View.VISIBLE);
        // isPush is true whenever the player is not idle, and it is passed unchanged to every seek
        // route below.
        boolean isPush = !isPlayerIdle();
        // Progress is in milliseconds and integer division truncates: 59999 gives 59 seconds and
        // 60000 gives 60.
        int second = progress / 1000;
        // displayMode 2 takes priority over isMessageMode, so file playback with fileId is used
        // whenever it is set, even outside message mode.
        if (displayMode == 2) {
            mMediaPlayerController.seekFilePlayback(fileId, second, isPush);
        } else if (isMessageMode) {
            // In message mode, a player that is neither playing nor started is started first, and
            // only when displayMode is 1. The message seek call follows in every message-mode
            // case.
            if (displayMode == 1 && !isPlaying() && !mMediaPlayerController.isStarted()) {
                mMediaPlayerController.startPlay(displayMode);
            }
            mMediaPlayerController.seekMessagePlayback(fileId, second, isPush);
        } else {
            // Cloud route, used when displayMode is not 2 and message mode is off. It sends the
            // device id, the seconds and the camera id.
            mMediaPlayerController.seekCloudPlayback(deviceId3, second, cameraId, isPush);
        }
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnClickEventListener(MediaPlayerFragmentContainer.OnClickEventListener onClickEventListener) {
        this.mOnClickEventListener = onClickEventListener;
    }

    /**
     * True only when isLoading is set, the multi-camera view exists and the full-screen flag is
     * set. If any one of these fails, the result is false.
     */
    @Override
    public boolean isFullScreen() {
        boolean result = false;
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        return isLoading && mThingMultiCameraViewV2 != null && isFullScreen ? true : result;
    }

    @Override
    public void resetPlayer() {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Stores the mode before refreshing control visibility, so the refresh runs with the new mode
     * already in place.
     */
    public void setScreenMode(int mode) {
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        this.mCurrentScreenMode = mode;
        updateControlVisibility();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Acts only while isLoading is set and the multi-camera view exists. It always switches to
     * portrait rather than alternating, so calling it twice still leaves portrait.
     */
    @Override
    public void toggleScreenMode() {
        if (isLoading) {
            ThingMultiCameraViewV2 multiCameraView = mThingMultiCameraViewV2;
            if (multiCameraView != null) {
                multiCameraView.switchToPortraitMode();
            }
        }
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Forwards the touch to the controller and returns its answer. Without a controller the event
     * is reported as not handled.
     */
    public boolean dispatchTouch(View v, MotionEvent event) {
        return mNewVideoPlayerController != null && mNewVideoPlayerController.handleTouch(v, event);
    }

    /**
     * Reads the screen mode from the multi-camera view, not from mCurrentScreenMode, so the two
     * values can differ.
     */
    public int getScreenMode() {
        // The mode is fetched twice. A null view or a null mode both give the default of 0.
        if (mThingMultiCameraViewV2 != null && mThingMultiCameraViewV2.getCurScreenMode() != null) {
            int code = mThingMultiCameraViewV2.getCurScreenMode().getCode();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            return code;
        }
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        return 0;
    }

    /**
     * Destroys the progress view and drops the reference, so a second call finds null and does
     * nothing.
     */
    @Override
    public void releaseProgressView() {
        if (mCloudProgressView != null) {
            mCloudProgressView.onDestroy();
            mCloudProgressView = null;
        }
    }

    /**
     * Switches the player to its error look with a reload action, then hides the overlay and
     * disables orientation changes and the toolbar.
     */
    @Override
    public void showErrorState() {
        // Cleared first, so the loaded flag is already false when the error views appear.
        isVideoLoaded = false;
        if (mLoadingImageView != null) {
            // Without a loading view, no error text or reload handler is installed. The overlay,
            // orientation, toolbar and pending-hide steps below still run.
            mLoadingImageView.setErrorState(getString(ResourceIds20.svg_picture_expiration_tip),
                    getString(ResourceIds20.reload));
            // The reload handler is bound again on every call to showErrorState, each time to the
            // same operation child view.
            RXClickUtils.bindClick(mLoadingImageView.getChildView(IdRes2.operation_text), new RXClickUtils.IRxCallback() {
                @Override
                public void rxOnClick(View v) {
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    // Stops the current video before replaying, so playback restarts from the
                    // stored message. With no stored message, the video simply stays stopped.
                    VideoPlayerFragment.this.stopVideo();
                    if (VideoPlayerFragment.this.mCloudMessageBean != null) {
                        VideoPlayerFragment.this.playMessage(VideoPlayerFragment.this.mCloudMessageBean);
                    }
                }
            });
        }
        // Overlay, orientation, toolbar and pending hide are reset in this order, whether or not
        // the loading view existed.
        setOverlayVisibility(View.GONE);
        setOrientationAble(false);
        setToolbarEnabled(false);
        // Cancels any hide scheduled earlier, so it cannot run after the error state has been set
        // up.
        cancelPendingHide();
    }

    /**
     * Stores the flag and refreshes visibility at once, so a caller never needs a separate
     * refresh.
     */
    public void setControlsHidden(boolean hide) {
        hideIcons = hide;
        updateControlVisibility();
    }

    /**
     * Stops playback only when a video is playing and the network is reachable. Otherwise it
     * returns without touching the player.
     */
    public void stopVideo() {
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        // Both conditions must hold. A video that is playing while the network is down is left
        // running.
        if (isPlaying() && NetworkUtil.networkAvailable(getContext())) {
            Logger3.e("VideoPlayerFragment", "stopVideo");
            if (mMediaPlayerController != null) {
                // Passes displayMode, the same value startPlay receives in seekProgress, so the
                // media player is told which playback kind to stop.
                mMediaPlayerController.stopPlay(displayMode);
            }
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            return;
        }
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
    }

    @Override
    public void onPlaybackStatus(int status) {
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
    }
}
