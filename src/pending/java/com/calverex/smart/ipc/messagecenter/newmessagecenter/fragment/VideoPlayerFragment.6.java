/*
 * Plays the video attached to a camera message inside a fragment, and switches its controls
 * between the idle and playing states. setupViews finds and wires the views under rootView.
 * initPlayer builds a MediaPlayerController for deviceId2 and gives it the camera view callback
 * and a MediaControl. startPlayback and exitPlayback then move the UI between playing and stopped.
 * The isLoading flag is set once in initViews2, from whether a valid split info exists, and
 * selects multi-camera behaviour in the view wiring, initPlayer and refreshLayoutIcons. Because
 * initPlayer null-checks cameraView and playerController, it attaches the callback and media
 * control only if setupViews has already found those views.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLayoutIconResolver;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import unnamed.IdRes2;
import unnamed.MediaPlayerController;
import unnamed.ScreenModeIconBinder;
import unnamed.Tracer;

/**
 * Implements the message-center play view, the screen-mode bridge and the image-quality cache
 * listener, so the presenter, the screen-mode logic and the quality notifier all call back into
 * this one fragment.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge,
    SmartImageQualityTTTCacheNotifier.Listener {
	
	/**
	 * Created lazily by initPlayer and then reused on later calls; applyPlaybackSpeed2 treats a
	 * null presenter as "nothing to apply".
	 */
	private MediaPlayerController presenter;
	/**
	 * Device id passed to the presenter constructor, to bindDevice and prepareDevice, and to the
	 * Eapil view template in single-camera mode.
	 */
	private String deviceId2;
	/**
	 * Message whose details startPlayback shows through showMessageInfo once playback begins.
	 */
	private CameraMessageBean messageBean;
	private View rootView;
	private ThingCameraView cameraView;
	private ThingMultiCameraViewV2 multiCameraView;
	/**
	 * Result of getValidSplitInfo; a non-null value is what puts the fragment into multi-camera
	 * mode.
	 */
	private ThingVideoSplitInfo splitInfo;
    private ImageView fullscreenButton;
    private ImageView coverImage;
    /**
     * Layout-switch button used in landscape; refreshLayoutIcons shows it only when another
     * multi-camera layout is available.
     */
    private ImageView layoutButtonTwo;
	private ImageView cloudIcon;
	private LoadingImageView loadingView;
    private ImageView playButton;
    /**
     * Receives a new MediaControl in initPlayer; startPlayback looks up its progress SeekBar and
     * makes it visible.
     */
    private NewVideoPlayerController playerController;
    private View bottomBar;
	/**
	 * Told about playback exit only after exitPlayback has updated the play state and stopped the
	 * video.
	 */
	private MediaPlayerFragmentContainer.OnClickEventListener clickListener;
    private ImageButton muteButton;
	/**
	 * Container for the speed buttons; if the lookup in setupSpeedButtons finds nothing, no speed
	 * buttons are added.
	 */
	private LinearLayout controlBar2;
	/**
	 * True exactly when initViews2 found a valid split info. It selects the multi-camera paths:
	 * the multi view is inflated, the single-view Eapil settings and camera-view click are
	 * skipped, and layout icons may show.
	 */
	private boolean isLoading = false;
	/**
	 * Once set, startPlayback does not send the inference_play event again while the flag stays
	 * true.
	 */
	private boolean hasReportedStart = false;
	/**
	 * Cleared by startPlayback whenever playing resumes.
	 */
	private boolean isPaused = false;
	/**
	 * Speed reapplied on every startPlayback; 1.0f is the default and the only value for which
	 * updateAudioForSpeed receives true.
	 */
	private float playbackSpeed = 1.0f;
	/**
	 * Extra condition for the portrait layout icon: without it, refreshLayoutIcons hides that icon
	 * even when layouts exist.
	 */
	private boolean isLongScreen = false;

	/**
	 * Returns the controls to the idle look: play drawable on the play button, cloud tag shown,
	 * and the progress cleared, ready for the next start.
	 */
	private void resetPlayControls() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        // The play drawable marks the stopped state; startPlayback swaps it for the pause
        // drawable.
        setImageRes(playButton, R.drawable.camera_cloud_storage_play);
        // 0 is View.VISIBLE, so the cloud tag reappears whenever the controls are reset.
        setViewVisibility(cloudIcon, 0);
        clearProgress();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
    }
    
    /**
     * Decides which multi-camera layout button to show from the mode, orientation and screen
     * shape. For example, multi-camera mode with a next layout style of 2 in landscape shows
     * layoutButtonTwo and hides coverImage. The same state in portrait with isLongScreen false
     * hides both buttons.
     */
    private void refreshLayoutIcons() {
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        
        // A negative nextLayoutStyle counts as "no other layout". The short-circuit order means
        // the method is never called on a null multiCameraView or in single-camera mode.
        boolean hasLayouts = isLoading && multiCameraView != null && multiCameraView.nextLayoutStyle() >= 0;
        // Landscape and portrait are mutually exclusive here, so at most one of the two buttons
        // can end up visible.
        boolean landscape = isLandscapeScreenMode();
        
        boolean fullscreenShow = hasLayouts && landscape;
        boolean portraitShow = hasLayouts && !landscape;
        
        // Portrait display also needs a long screen: portraitShow survives only if it was already
        // true and isLongScreen is true.
        if (portraitShow && isLongScreen ) {
            portraitShow = true;
        } else {
            portraitShow = false;
        }
        
        // The icon is resolved from the current multi-camera view only for a button that is about
        // to be shown; a hidden button keeps its old icon.
        if (fullscreenShow) {
            MultiCameraLayoutIconResolver.apply(layoutButtonTwo, multiCameraView);
        }
        if (portraitShow) {
            MultiCameraLayoutIconResolver.apply(coverImage, multiCameraView);
        }
        
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden button also gives up its layout space.
        setViewVisibility(layoutButtonTwo, fullscreenShow ? 0 : 8);
        setViewVisibility(coverImage, portraitShow ? 0 : 8);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
    }	

    /**
     * Builds the speed selector inside controlBar2, adding one button per fixed label. It stops
     * quietly if the layout has no control bar.
     */
    private void setupSpeedButtons() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        controlBar2 = (LinearLayout) rootView.findViewById(IdRes2.control_bar2);
        if (controlBar2 == null) {
            return;
        }
        // Labels are added in this order. The second argument to addSpeedButton is true only for
        // "1x", matching the 1.0f default of playbackSpeed.
        String[] speedArr = {"1x", "2x", "4x"};
        for (String speedLabel : speedArr) {
        	addSpeedButton(speedLabel, "1x".equals(speedLabel));
        }
    }

    /**
     * Gives the fullscreen button the icon matching the current screen mode, as reported by the
     * screen-mode host.
     */
    private void bindScreenModeIcon() {
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        // Rebinding here, rather than once at setup, lets the icon follow later screen-mode
        // changes whenever this method is called again.
        ScreenModeIconBinder.bind(fullscreenButton, getScreenModeHost());
    }
    
    /**
     * Prepares the presenter and its views for deviceId2. The presenter is created only once, but
     * the multi-camera flag, view callback and media control are set again on every call.
     */
    private void initPlayer() {
        if (presenter == null) {
            presenter = new MediaPlayerController(getContext(), deviceId2, this);
        }
        // Pushed before anything else so the presenter knows the mode before the device is bound.
        presenter.setMultiCameraMode(isLoading);
        ThingCameraView cameraLocal = cameraView;
        if (cameraLocal != null) {
            cameraLocal.setViewCallback(videoViewCallback);
            // Only in single-camera mode does the camera view get the Eapil template, view mode
            // and render type, using these fixed values; multi-camera mode leaves them untouched.
            if (!isLoading) {
                cameraLocal.setEapilViewTemple(deviceId2, 4);
                cameraLocal.setEapilViewMode(0);
                cameraLocal.setEapilRenderType(0);
            }
        }
        if (playerController != null) {
            // A fresh MediaControl replaces any earlier one each time initPlayer runs.
            playerController.setMediaControl(new MediaControl());
        }
        // The device is bound and then prepared, in that order, only after the view callback and
        // media control are in place.
        presenter.bindDevice(deviceId2);
        presenter.prepareDevice(deviceId2);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * Switches the UI into the playing state and applies the stored speed and mute settings. This
     * is the counterpart of resetPlayControls and exitPlayback.
     */
    private void startPlayback() {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        // shouldReportInference is checked only while no start has been reported, so
        // inference_play goes out at most once while hasReportedStart stays true.
        if (!hasReportedStart && shouldReportInference()) {
            hasReportedStart = true;
            reportEvent("inference_play");
        }
        isPaused = false;
        
        // The bottom bar and the controller (0 is View.VISIBLE) are shown before the icons and
        // message info are updated.
        setBottomBarVisible(true);
        
        setControllerVisibility(0);
        setImageRes(playButton, R.drawable.camera_cloud_storage_pause);
        hideLoading();
        showMessageInfo(messageBean);
        setPlayControlsEnabled(true);
        // The same stored speed goes both to the presenter-dependent path and to
        // syncPlaybackSpeed, so a speed chosen before the start (for example 2.0f) is kept after
        // the start.
        applyPlaybackSpeed2(playbackSpeed);
        updateMuteState();
        refreshControls();
        syncPlaybackSpeed(playbackSpeed);
        
        // The progress SeekBar lives inside playerController and is looked up on every start
        // instead of being cached in a field.
        if (playerController != null) {
        	((SeekBar) playerController.findViewById(IdRes2.mediacontroller_progress)).setVisibility(View.VISIBLE);
        }
        
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Applies a speed only when a presenter exists. The audio path gets true only for exactly
     * 1.0f, so 2.0f or 4.0f pass false, and the speed buttons are then refreshed to match.
     */
    private void applyPlaybackSpeed2(float speed) {
        if (presenter == null) {
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
        } else {
            // The comparison is exact float equality, so only a stored 1.0f counts as normal
            // speed.
            updateAudioForSpeed(speed == 1.0f);
            refreshSpeedButtons();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
        }
    }
    
    /**
     * Finds and wires the views under rootView. splitInfo and isLoading are decided first, because
     * the multi-camera inflation and the camera-view click wiring below depend on them.
     */
    private void initViews2() {
        splitInfo = getValidSplitInfo();
        isLoading = splitInfo != null;
        if (isLoading) {
            inflateMultiCameraView();
        }
        // cameraView is looked up only if it has not been set yet, so an existing reference is
        // kept.
        if (cameraView == null) {
            cameraView = (ThingCameraView) rootView.findViewById(IdRes2.camera_view);
        }
        cloudIcon = (ImageView) rootView.findViewById(IdRes2.cloud_tag);
        loadingView = (LoadingImageView) rootView.findViewById(IdRes2.loading_view);
        
        playButton = (ImageView) rootView.findViewById(IdRes2.camera_play);
        
        fullscreenButton = (ImageView) rootView.findViewById(IdRes2.btn_full_screen);
        if (fullscreenButton != null) {
            // Each button gets its click handler only if the layout contains it; a missing view is
            // skipped, not dereferenced.
            fullscreenButton.setOnClickListener(v -> prepareLayout(v));
        }
        coverImage = (ImageView) rootView.findViewById(IdRes2.camera_single_screen);
        if (coverImage != null) {
            coverImage.setOnClickListener(v -> onStopClick(v));
        }
        layoutButtonTwo = (ImageView) rootView.findViewById(IdRes2.camera_multi_screen);
        if (layoutButtonTwo != null) {
            layoutButtonTwo.setOnClickListener(v -> onPauseClick(v));
        }
        // 8 is View.GONE, so the controller stays hidden until startPlayback shows it with 0.
        setControllerVisibility(8);
        View cameraLocal = cameraView;
        // Only in single-camera mode does the camera view become a clickable, focusable target for
        // onCloseClick; in multi-camera mode it gets no click listener here.
        if (cameraLocal != null && !isLoading) {
            cameraLocal.setOnClickListener(v -> onCloseClick(v));
            cameraView.setClickable(true);
            cameraView.setFocusable(true);
        }
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Leaves playback in a fixed order: the play state is set to false, then the video is stopped,
     * and only then is the listener told. A listener reacting to onPlaybackExit therefore sees
     * playback already stopped.
     */
    private void exitPlayback() {
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        updatePlayState(false);
        stopVideo();
        if (clickListener != null) {
            clickListener.onPlaybackExit();
        }
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Picks the mute or unmute drawable from the flag; a null muteButton is ignored, so this can
     * run before the views are found.
     */
    private void setMuteIcon(boolean muted) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        ImageButton button = muteButton;
        if (button != null) {
            button.setImageResource(muted ? R.drawable.camera_message_mute : R.drawable.camera_message_unmute);
        }
    }
    
    /**
     * Runs the view setup steps in order. initViews2 comes first so that splitInfo, isLoading and
     * cameraView are set before findViews, initViews and initPlayerController run.
     */
    private void setupViews() {
        initViews2();
        findViews();
        initViews();
        initPlayerController();
    }
}
