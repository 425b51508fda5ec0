/*
 * Drives the on-screen state of a message-center video player in response to player callbacks,
 * lifecycle calls and orientation changes. Two controllers supply playback status: presenter
 * answers isPlaying, isPlayerIdle and pausePlayback, and playerController is reset in initUi and
 * queried by isControllerPlaying. onPlayerStateChanged is the main path. START and RESUME lead to
 * startPlayback, STOP leads to resetPlayControls, and every non-null state then passes the
 * presenter's playing flag to notifyFullScreenChanged. onCreate must run first: it reads the
 * device id and the seek flag from the arguments bundle and registers the fragment with
 * SmartImageQualityTTTCacheNotifier. Several callbacks take their argument and change no field, so
 * only the methods that touch fields or call the helpers change what the user sees.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import unnamed.Logger3;
import unnamed.MediaPlayerController;
import unnamed.Tracer;

/**
 * A Fragment that serves three roles: the message-center video play view, the screen-mode bridge,
 * and the image-quality cache listener. Its fields hold the view state that the callbacks below
 * read and change.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView,
        VideoScreenModeBridge,
        SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Gives isPlaying and isPlayerIdle their answers and receives onPause and savePlayState. Every
     * read is null-checked, so a null presenter counts as idle and not playing rather than
     * throwing.
     */
    private MediaPlayerController presenter;
    /**
     * Set from the "deviceId" argument in onCreate; stays null when the fragment has no arguments
     * bundle.
     */
    private String deviceId2;
    /**
     * Target of switchScreenMode in setOrientation, which checks it for null before use.
     */
    private ThingMultiCameraViewV2 multiCameraView;
    private ImageView coverImage;
    private ImageView iconImage;
    private ImageView cloudIcon;
    private LoadingImageView loadingView;
    private ImageView playButton;
    /**
     * Reset in initUi without a null check, so it must be non-null before initUi runs;
     * isControllerPlaying does check it.
     */
    private NewVideoPlayerController playerController;
    private View panelOverlayView;
    /**
     * Starts false, so setOrientation forwards nothing until this flag is set true.
     */
    private boolean isLoading = false;
    /**
     * Filled from the "showImageQuality" argument in onCreate. It defaults to true both when the
     * key is absent and when there is no bundle at all.
     */
    private boolean canSeek = true;
    /**
     * Passed to presenter.savePlayState when pausePlayback finds playback still running; it stays
     * 0 unless assigned elsewhere.
     */
    private int displayMode = 0;
    /**
     * Cleared in onPlaybackReady each time a stream becomes ready.
     */
    private boolean isPaused = false;
    /**
     * Appears in the onVoiceStateChanged log line next to the muted flag the SDK reports.
     */
    private boolean isAutoPlay = true;
    /**
     * Set true by pausePlayback after it saves the play state, which marks a pause taken while
     * playback was running.
     */
    private boolean resumePending = false;

    /**
     * Forwards the requested orientation to the multi-camera view, but only while isLoading is
     * true and the view exists. The value is not stored anywhere, so a change that arrives while
     * isLoading is false is dropped for good and not replayed later.
     */
    @Override
    public void setOrientation(int screenOrientation) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        // Both conditions must hold. For example, with isLoading true and multiCameraView null,
        // the call is skipped without an exception. With isLoading false, the view is never read.
        if (this.isLoading) {
            ThingMultiCameraViewV2 viewV2 = this.multiCameraView;
            if (viewV2 != null) {
                viewV2.switchScreenMode(screenOrientation);
            }
        }
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * getActivity returns null when the fragment is not attached, so the check keeps a late finish
     * request from throwing.
     */
    @Override
    public void finishActivity() {
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Puts the player into its idle look. It shows the play drawable and the cloud icon, resets
     * the controller and hides the panel. It shows the controls and cancels any pending hide,
     * enables the next, previous and capture buttons, and reports full screen as off.
     */
    @Override
    public void initUi() {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        setImageRes(this.playButton, R.drawable.camera_cloud_storage_play);
        // 0 is View.VISIBLE, so the cloud icon is shown here.
        setViewVisibility(this.cloudIcon, 0);

        // No null guard: initUi throws NullPointerException if playerController has not been set.
        this.playerController.reset();

        hidePanel();

        showControls();

        // This cancels after showControls, so the controls stay up in the idle state.
        // onPlaybackReady does the opposite and follows showControls with scheduleHideControls.
        cancelPendingHide();

        setNextButtonEnabled(true);

        setPrevButtonEnabled(true);

        setCaptureButtonEnabled(true);

        // Reports false whatever the presenter says, because the idle state is never shown as
        // playing.
        notifyFullScreenChanged(false);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
    }

    /**
     * Changes none of this fragment's fields. The view reset it might suggest is done by initUi.
     */
    @Override
    public void clearState() {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * Asks playerController, not presenter, so its answer can differ from isPlaying. It returns
     * false when playerController is null.
     */
    public boolean isControllerPlaying() {
        NewVideoPlayerController ctrl = this.playerController;
        // The result is computed before the Tracer calls, so they cannot change what is returned.
        boolean result = ctrl != null && ctrl.isPlaying();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        return result;
    }

    /**
     * The status argument is not read, so a cloud status update leaves the fragment unchanged.
     */
    @Override
    public void onCloudStatus(CloudStatusBean status) {
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
    }

    /**
     * Pauses the presenter and, if it still reports playing, saves displayMode and marks a resume
     * as pending. It does nothing at all when presenter is null.
     */
    public void pausePlayback() {
        MediaPlayerController ctrl = this.presenter;
        if (ctrl != null) {
            // onPause runs before the isPlaying check, so whether the state is saved depends on
            // what the presenter reports after onPause returns.
            ctrl.onPause();

            // remember the mode so playback can be resumed later
            if (isPlaying()) {
                // Hands over the current displayMode, which is 0 unless changed, so the mode that
                // was in effect when the pause happened is what gets saved.
                this.presenter.savePlayState(this.displayMode);
                // Set only inside this branch. A pause while the presenter reports not playing
                // leaves resumePending as it was.
                this.resumePending = true;
            }
        }
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * The message argument is not read, so status text reaches no view.
     */
    @Override
    public void onStatusText(String message) {
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
    }

    /**
     * Only logs; no view or field changes. For example, isMuted true with isAutoPlay true logs
     * "SDK voice state callback: true, UI remains: true" at error level under the tag
     * VideoPlayerFragment.
     */
    @Override
    public void onVoiceStateChanged(boolean isMuted) {
        String str = "SDK voice state callback: " + isMuted + ", UI remains: " + isAutoPlay;
        Logger3.e("VideoPlayerFragment", str);
    }

    /**
     * Empty body: banner updates are ignored by this view.
     */
    @Override
    public void onBannerUpdate(CameraCloudBannerBean banner) {
    }

    /**
     * Maps a player state onto the controls, then tells listeners whether the presenter is now
     * playing.
     */
    @Override
    public void onPlayerStateChanged(VideoPlayerController.PlayState state) {
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        // A switch on a null enum throws NullPointerException, so a null state returns here. The
        // full-screen notification below is skipped as well.
        if (state == null) {
            return;
        }

        switch (state) {
            // START and RESUME fall through to the same call, so starting and resuming look
            // identical to this view.
            case START:
            case RESUME:
                startPlayback();
                break;
            case STOP:
                resetPlayControls();
                break;
            // Any other PlayState leaves the controls alone but still reaches the full-screen
            // notification after the switch.
            default:
                break;
        }

        // Read after the switch, so it reflects the presenter's status once startPlayback or
        // resetPlayControls has run. For example, a STOP with the presenter no longer playing
        // gives notifyFullScreenChanged(false).
        boolean playing = isPlaying();
        notifyFullScreenChanged(playing);
    }

    /**
     * Sets no field, including isPaused, so a pause callback changes no state that the other
     * methods read.
     */
    @Override
    public void onPaused() {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
    }

    /**
     * Returns true when presenter is null or its isRunning reports false. This is a different test
     * from isPlaying, which uses the presenter's isPlaying.
     */
    public boolean isPlayerIdle() {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        MediaPlayerController ref = this.presenter;
        // Worked cases: presenter null gives true; isRunning true gives false; isRunning false
        // gives true, even if isPlaying would say otherwise.
        boolean ready = (ref == null) || !ref.isRunning();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        return ready;
    }

    /**
     * False when presenter is null; otherwise the presenter's own isPlaying. pausePlayback and
     * onPlayerStateChanged both rely on this answer.
     */
    public boolean isPlaying() {
        MediaPlayerController ref = this.presenter;
        return ref != null && ref.isPlaying();
    }

    /**
     * Sets the view up for a stream that is now ready. It clears isPaused, resets progress to
     * zero, switches to the pause drawable, removes the loading indicator, and shows the controls
     * before scheduling them to hide.
     */
    @Override
    public void onPlaybackReady() {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        this.isPaused = false;

        // Starts the progress at 0 so a new stream does not inherit the previous position.
        updateProgress(0);

        // Uses the pause drawable, where initUi sets the play drawable, so the button matches the
        // new state.
        setImageRes(this.playButton, R.drawable.camera_cloud_storage_pause);
        hideLoading();

        showControls();

        // Comes after showControls, so the controls appear first and are then queued to hide.
        // initUi cancels such a hide instead.
        scheduleHideControls();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * Reads the arguments bundle before registering as a listener, so deviceId2 and canSeek are
     * already set when the first notification can arrive.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString returns null when the key is missing, leaving deviceId2 null in
            // that case too.
            this.deviceId2 = arguments.getString("deviceId");

            // The default of true matches the field's initial value, so a missing key and a
            // missing bundle give the same result.
            this.canSeek = arguments.getBoolean("showImageQuality", true);
        }
        // Registers this fragment as a SmartImageQualityTTTCacheNotifier.Listener once per
        // onCreate.
        SmartImageQualityTTTCacheNotifier.register(this);
    }
}
