package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLensNameVisibility;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MessageMediaExtractor;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;

import java.util.ArrayList;
import java.util.List;
import unnamed.ScreenModeHostProvider;
import unnamed.AnimationConstants;
import unnamed.MediaPlayerController;
import unnamed.SmartImageQualityScene;
import unnamed.DownloadType;

/**
 * 视频播放 Fragment
 */
public class VideoPlayerFragment extends Fragment implements
        IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Every presenter-driven path returns early while this is null, so playback and player-state
     * callbacks are ignored until it is assigned.
     */
    private MediaPlayerController presenter;
    private String deviceId2;
    private CameraMessageBean messageBean;
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;

    /**
     * Together with isLongScreen, this picks which branch showControls, showOverlayControls and
     * hideControls take; restoreMultiCameraView does nothing while it is false.
     */
    private boolean isLoading = false;

    private final List<TextView> textViews = new ArrayList<>();

    // CONST
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * These start as empty strings so the TextUtils.isEmpty checks in loadMedia skip a mode whose
     * id was never set.
     */
    private String deviceId3 = "";
    private String cameraId = "";
    private String fileId = "";

    private ThingMultiCameraViewV2 multiCameraView;
    private ThingCameraView cameraView;

    /**
     * loadMedia reads 2 as file playback, 0 as device playback and 1 as processed-video playback;
     * any other value makes loadMedia do nothing beyond recording the download type.
     */
    private int displayMode = 0;
    private int progress = 0;
    /**
     * handlePlayerState sets this on PAUSE and clears it on PLAY; while it is true, showControls
     * returns without touching any view.
     */
    private boolean isPaused = false;
    /**
     * updateQualityText maps this to a label: 7.0f gives "4x", 2.0f gives "2x", and every other
     * value falls back to "1x".
     */
    private float playbackSpeed = 1.0f;
    /**
     * updateQualityText sets this to true and then refuses to run again; while it is true,
     * hideControls only reschedules hiding instead of hiding anything.
     */
    private boolean fullScreen = false;
    private boolean controlsShown = false;
    private boolean isLongScreen = false;

    //UI Views
    private View controlBar;
    private View closeButton2;
    private LinearLayout controlBar2;
    private ImageView imageView;
    private ImageView closeButton;
    private ImageView backIcon;
    private ImageView playButton;
    private ImageButton firstButton;
    private ImageButton thirdButton;
    private ImageButton muteButton;
    private LoadingImageView loadingView;
    private NewVideoPlayerController playerController;
    private View bottomBar;
    private TextView speedText;
    private VideoTrialBannerView trialBanner;

    /**
     * Each control is wired to a method reference, so these views must already be assigned when
     * this runs; a view still null at that point gets no action.
     */
    private void bindClickListeners() {
        setClickAction(playButton, this::togglePlayback);
        setClickAction(backIcon, this::exitPlayback);
        setClickAction(closeButton, this::onExitClick);
        setClickAction(thirdButton, this::loadMedia);
        setClickAction(muteButton, this::toggleMute);
        setClickAction(speedText, this::updateLayoutForMode);
        setClickAction(firstButton, this::captureSnapshot);
        setClickAction(closeButton2, this::onCloseClicked);
    }

    /**
     * Callers must handle null, because the lookup may find no host for this fragment.
     */
    @Nullable
    private ScreenModeHost getScreenModeHost() {
        return ScreenModeHostProvider.find(this);
    }

    /**
     * Posting to the multi-camera view defers updateScreenMode to a later pass of the UI message
     * queue rather than running it inline; nothing is posted when the view is null.
     */
    private void restoreMultiCameraView() {
        if (!isLoading) {
            return;
        }

        View host = multiCameraView;
        if (host != null) {
            host.post(this::updateScreenMode);
        }
    }

    private void showControls() {
        if (isPaused) {
            return;
        }
        controlsShown = true;
        // In the loading long-screen case the control bar is shown directly, skipping
        // updateControlVisibility and the trial-banner sync done on the normal path.
        if (isLoading && isLongScreen) {
            setViewVisibility(controlBar, View.VISIBLE);
            setViewVisibility(playerController, View.VISIBLE);
            setViewVisibility(bottomBar, View.VISIBLE);
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
            return;
        }
        updateControlVisibility();
        setViewVisibility(bottomBar, View.VISIBLE);
        setViewVisibility(playerController, View.VISIBLE);
        if (trialBanner != null) {
            trialBanner.syncWithToolbar(true);
        }
        MultiCameraLensNameVisibility.apply(multiCameraView, true);
    }

    /**
     * Only media types 100 and 104 can carry an attached video, and only the first entry is
     * returned; for example, type 104 with attachments {"a","b"} yields "a", while a null bean, an
     * empty array or any other type yields null.
     */
    private String getAttachVideoUrl(CameraMessageBean bean) {
        if (bean == null) return null;
        int mediaType = MessageMediaExtractor.getMediaType(bean);
        if (mediaType != 100 && mediaType != 104) return null;
        if (bean.getAttachVideos() != null && bean.getAttachVideos().length > 0) {
            return bean.getAttachVideos()[0];
        }
        return null;
    }

    /**
     * The device id is stored under KEY_DEVICE_ID and the flag under "showImageQuality", so the
     * fragment keeps both when the system re-creates it from its arguments.
     */
    public static VideoPlayerFragment newInstance(String deviceId, boolean banner) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DEVICE_ID, deviceId);
        args.putBoolean("showImageQuality", banner);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Unlike showControls, this does not check isPaused, and the auto-hide timer is scheduled only
     * on the normal path while playback is running.
     */
    private void showOverlayControls() {
        if (isLoading && isLongScreen) {
            setViewVisibility(bottomBar, View.VISIBLE);
            setViewVisibility(playerController, View.VISIBLE);
            controlsShown = true;
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
            return;
        }
        setViewVisibility(controlBar, View.VISIBLE);
        setViewVisibility(bottomBar, View.VISIBLE);
        setViewVisibility(playerController, View.VISIBLE);
        controlsShown = true;
        MultiCameraLensNameVisibility.apply(multiCameraView, true);
        if (isPlaying()) {
            scheduleHideControls();
        }
    }

    /**
     * Player events are dropped while presenter is null, so state set here always has a presenter
     * behind it.
     */
    private void handlePlayerState(NewVideoPlayerController.PlayerState state, int progressValue) {
        if (presenter == null) return;
        switch (state) {
            case PAUSE:
                isPaused = true;
                showPausedState();
                break;
            case PROGRESS:
                progress = progressValue;
                updatePlayProgress(progressValue);
                break;
            case PLAY:
                isPaused = false;
                progress = progressValue;
                // PLAY both records the reported position and seeks to it, then reveals the
                // overlay, which in turn arms the auto-hide timer if playback is running.
                seekProgress(progressValue);
                showOverlayControls();
                break;
            default:
                break;
        }
    }

    /**
     * 通知父容器全屏状态变化。
     *
     * @param isFullscreen 是否处于全屏状态
     */
    private void notifyFullScreenChanged(boolean isFullscreen) {
        if (clickListener != null) {
            clickListener.onFullScreenChanged(isFullscreen);
        }
    }

    /**
     * This runs only once until fullScreen is cleared elsewhere: with playbackSpeed 2.0f it
     * cancels any pending hide, shows "2x", animates the speed panel, then sets fullScreen so
     * later calls return at the guard.
     */
    private void updateQualityText() {
        if (controlBar2 != null && !fullScreen) {
            cancelPendingHide();
            float s = playbackSpeed;
            String quality = s == 7.0f ? "4x" : s == 2.0f ? "2x" : "1x";
            onStatusText(quality);
            animateControlBar(AnimationConstants.SPEED_PANEL, 0);
            fullScreen = true;
        }
    }

    /**
     * While fullScreen is true the controls are not hidden; the hide is only pushed back by
     * rescheduling.
     */
    private void hideControls() {
        if (fullScreen) {
            scheduleHideControls();
            return;
        }
        controlsShown = false;
        setViewVisibility(controlBar, View.GONE);
        boolean landscape = isLandscapeScreenMode();
        // The bottom bar and player controller stay visible in two cases: portrait mode when not
        // loading, and loading in long-screen mode when not landscape; only the top control bar is
        // always hidden.
        if (!isLoading && (!isPortraitScreenMode() || landscape)) {
            setViewVisibility(bottomBar, View.GONE);
            setViewVisibility(playerController, View.GONE);
        } else if (isLoading && (!isLongScreen || landscape)) {
            setViewVisibility(bottomBar, View.GONE);
            setViewVisibility(playerController, View.GONE);
        }
        if (trialBanner != null) {
            trialBanner.syncWithToolbar(false);
        }
        hidePanel();
        cancelPendingHide();
        MultiCameraLensNameVisibility.apply(multiCameraView, false);
    }

    /**
     * The download type is recorded for deviceId2 on every call that has a presenter, even when no
     * mode matches and nothing plays.
     */
    private void loadMedia() {
        if (presenter == null) return;
        DownloadType.record(deviceId2);
        // In modes 2 and 0, cached media plays at once; otherwise the smart image quality check
        // runs first and its callback drives the UI update.
        if (displayMode == 2 && !TextUtils.isEmpty(fileId)) {
            if (isMediaCached()) {
                presenter.playFile(fileId);
            } else {
                SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE);
                CameraAdvancedAbilityUtils.checkSmartImageQuality(deviceId2, store, this::updatePlayStateOnUi);
            }
        } else if (displayMode == 0 && !TextUtils.isEmpty(deviceId3)) {
            // The camera id is normalised so that a null value reaches playVideo and the status
            // callback as an empty string.
            String cam = TextUtils.isEmpty(cameraId) ? "" : cameraId;
            if (isMediaCached()) {
                presenter.playVideo(deviceId3, cam);
            } else {
                SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE);
                CameraAdvancedAbilityUtils.checkSmartImageQuality(deviceId2, store, z -> postStatusToUi(cam, z));
            }
        } else if (displayMode == 1 && !TextUtils.isEmpty(fileId)) {
            MediaProcessOption option = buildProcessOption(messageBean);
            String name = getThumbnailName(messageBean);
            presenter.playProcessedVideo(fileId, name, option);
        }
    }
}
