/*
 * Shows and plays the video attached to a camera message, acting as the view that a
 * NewVideoPlayerController drives. playVideo checks that the fragment is live, then chooses a
 * cloud-message, cloud-file or plain-message playback path and matches the orientation to the
 * screen mode. The controller then calls back into this fragment to report progress, stop, show
 * toasts and show the download dialog. The player's events reach handlePlayerState through the
 * inner MediaControl class. Fields such as isLive, isLoading and isAttached are shared flags that
 * decide whether later calls take effect.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.camera.ui.R$drawable;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import java.util.Map;
import unnamed.CameraMessageUtils;
import unnamed.Logger3;
import unnamed.ResourceIds20;

public class VideoPlayerFragment extends Fragment
        implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {

    private static final String TAG = "VideoPlayerFragment";
    private ThingMultiCameraViewV2 multiCameraView;
    private NewVideoPlayerController playerController;
    private ImageView playButton;
    private ImageView cloudIcon;
    private ImageView coverImage;
    private ImageView fullscreenButton;
    private View rootView;
    private LinearLayout controlLayout;

    private CloudProgressView cloudProgressView;
    private String deviceId;
    /**
     * Read by refreshLayoutIfReady; a layout refresh is only queued while this is true.
     */
    private boolean isLoading = false;
    private boolean hasReportedStart = false;

    private ThingCameraView cameraView;
    private int duration = 0;
    private int progress = 0;

    private boolean isAttached = false;
    /**
     * Must be true for playVideo to start anything.
     */
    private boolean isLive = false;
    private boolean isPaused = false;
    /**
     * Wall-clock time of the last progress-bar update, used to throttle updatePlayProgress.
     */
    private long lastTimestamp = 0;

    public void playVideo(CameraMessageBean messageBean, int startPosition) {
        Logger3.debug(TAG, "playVideo - startPosition: " + startPosition + ", messageBean: "
                + (messageBean != null ? messageBean.getId() : "null"));

        // A call while not live, or with a null message, is logged and ignored, so nothing is
        // reset.
        if (!isLive || messageBean == null) {
            Logger3.warn(TAG, "playVideo - preconditions not met");
            return;
        }

        syncScreenMode();
        // Cleared before each new clip so the start report and device id from the previous clip
        // are not reused.
        hasReportedStart = false;
        deviceId = null;

        // A cloud message with cloud files takes the first path; a non-cloud message that still
        // has cloud files takes the second; a message with no cloud files falls back to
        // playMessage.
        if (CameraMessageUtils.isCloudMessage(messageBean)
                 && !TextUtils.isEmpty(messageBean.getCloudVideoFiles())) {
            playCloudMessage(messageBean, messageBean.getCloudVideoFiles(), startPosition);
        } else {
            String cloudPlayGroup = messageBean.getCloudVideoFiles();
            if (!TextUtils.isEmpty(cloudPlayGroup)) {
                playCloudVideoFiles(messageBean, cloudPlayGroup, startPosition);
            } else {
                playMessage(messageBean, startPosition);
            }
        }

        // Orientation is only applied when a screen-mode host exists, landscape or portrait as
        // that host reports.
        if (getScreenModeHost() != null) {
            applyOrientation(isLandscapeScreenMode() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showDownloadProgress(int progress) {
        if (cloudProgressView != null) {
            cloudProgressView.setProgressTxt(progress, "");
        }
    }

    @Override
    public void showToast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopPlay() {
        // Clears the paused flag and restores the play icon and cloud icon, so the UI shows a
        // stopped clip.
        isPaused = false;
        setImageRes(playButton, R$drawable.camera_cloud_storage_play);
        setViewVisibility(cloudIcon, View.VISIBLE);
    }

    @Override
    public void updatePlayProgress(Map<String, Long> progressInfo) {
        if (progressInfo == null || playerController == null) {
            return;
        }

        try {
            // A missing key throws a NullPointerException here, which the catch below logs, and
            // the whole update is skipped.
            int durationValue = progressInfo.get("duration").intValue();
            int progressValue = progressInfo.get("progress").intValue();

            if (duration != durationValue) {
                duration = durationValue;
            }
            progress = progressValue;

            // The maximum is set on every call, even when the bar position itself is throttled.
            playerController.setProgressMax(durationValue);

            // Throttle progress bar updates, but always apply the start and end positions
            long nowTimeStamp = System.currentTimeMillis();
            // Example: the last update was at 1000 ms and the duration is 30. Progress 5 at 1150
            // ms is skipped, but progress 5 at 1250 ms, or progress 0 or 30 at any time, is
            // applied if the clip is playing.
            if ((nowTimeStamp - lastTimestamp > 200 || progressValue == 0 || progressValue == durationValue)
                && isPlaying()) {
                Logger3.debug(TAG, "setProgressBar " + progressValue);
                playerController.setProgress(progressValue, 0);
                lastTimestamp = nowTimeStamp;
            }
        } catch (Exception e) {
            Logger3.error(TAG, "Error in updatePlayProgress: " + e.getMessage());
        }
    }

    public void refreshLayoutIfReady() {
        if (isLoading && multiCameraView != null && isAttached) {
            // Posting runs refreshLayout later on the view's message queue instead of during the
            // current call.
            multiCameraView.post(this::refreshLayout);
        }
    }

    public void onScreenModeChanged(boolean showCloudList) {
        // Only hiding the cloud list forces portrait; showing it leaves the orientation as it is.
        if (!showCloudList) {
            applyOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (getContext() == null) {
            return;
        }
        // Created once and reused, with the cancel button reconfigured on every call.
        if (cloudProgressView == null) {
            cloudProgressView = new CloudProgressView(getContext());
        }

        cloudProgressView.isShowCancel(true);
        cloudProgressView.setCancelTxt(getString(ResourceIds20.cancel));
        cloudProgressView.setOnCancelListener(this::cancelDownload);
        cloudProgressView.showDialog();
    }

    /**
     * Adapter that passes each player state and position in milliseconds to handlePlayerState.
     */
    private class MediaControl implements NewVideoPlayerController.MediaPlayerControlImpl {
        @Override
        public void onMediaEvent(NewVideoPlayerController.PlayerState playerState, int positionMs) {
            handlePlayerState(playerState, positionMs);
        }
    }
}
