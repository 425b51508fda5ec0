/*
 * Drives a video player fragment for message-center clips: it owns the control overlays, a timed
 * auto-hide of those controls, a slide-out panel, the sound and mute state, and an optional
 * multi-camera view. The boolean fields are the shared state every method reads. isLoading stays
 * true only while a multi-camera view can be used, fullScreen and the portrait and landscape
 * checks pick which bars are shown, controlsShown and isLongScreen track what is on screen, and
 * isAutoPlay with playbackSpeed decide the sound. Taps go through refreshPanelState, which either
 * closes the panel or toggles the controls and restarts the hide timer. inflateMultiCameraView
 * must run before syncScreenMode or switchLayoutStyle can act, because both return early while
 * multiCameraView is null.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLensNameVisibility;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.uiview.view.ExpandableHorizontalScrollView;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import unnamed.Logger3;
import unnamed.ShareIntentHelper;
import unnamed.ViewIds;
import unnamed.MediaPlayerController;
import unnamed.IdRes2;
import unnamed.Tracer;
import unnamed.DownloadType;

public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Wait before the queued pendingTask runs on the handler, in milliseconds: 4000 ms is four
     * seconds after scheduleHideControls posts it.
     */
    private static final long HIDE_DELAY_MS = 4000L;

    /**
     * Handles playback sound: updateFullscreenState reads and changes its sound state, and it is
     * skipped when this is null.
     */
    private MediaPlayerController presenter;
    /**
     * Key passed to DownloadType.fromValue by resolveTitle when ShareIntentHelper is not enabled.
     */
    private String deviceId2;
    private View rootView;
    /**
     * Generic camera view reference. After a successful multi-camera inflation it points at the
     * same object as multiCameraView.
     */
    private ThingCameraView cameraView;
    /**
     * Non-null only after inflateMultiCameraView inflated a ThingMultiCameraViewV2. Every failure
     * path sets it back to null, so a null check here tells the multi-camera code to do nothing.
     */
    private ThingMultiCameraViewV2 multiCameraView;
    private ImageView coverImage;
    private Handler handler;
    private NewVideoPlayerController playerController;
    private View controlBar;
    /**
     * Task posted with HIDE_DELAY_MS by scheduleHideControls. Every scheduling path calls
     * cancelPendingHide before posting, so callers never have to cancel it first.
     */
    private Runnable pendingTask;
    private View bottomBar;
    private View closeButton2;
    /**
     * Receives closeButton2 as the event source when the close button is pressed. It may be null,
     * in which case only the local steps of onCloseClicked run.
     */
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;
    private ImageButton firstButton;
    private ImageButton muteButton;
    private ImageButton thirdButton;
    private TextView speedText;
    /**
     * Container of the slide-out panel. When it is null, hidePanel returns at once even if
     * isLongScreen is set.
     */
    private LinearLayout controlBar2;
    /**
     * Despite its name, this acts as the multi-camera flag. inflateMultiCameraView clears it on
     * every fallback, and the visibility, timer and screen-mode logic branch on it.
     */
    private boolean isLoading = false;
    private boolean isAttached = false;
    private float playbackSpeed = 1.0f;
    /**
     * True while the slide-out panel is open. hidePanel clears it after animating the panel away,
     * and refreshPanelState checks it first so a tap closes the panel instead of toggling the
     * controls.
     */
    private boolean isLongScreen = false;
    /**
     * Whether the overlay controls are currently shown. The auto-hide timer is only posted while
     * this is true and the video is playing.
     */
    private boolean controlsShown = false;
    private boolean fullScreen = false;
    /**
     * Together with playbackSpeed, this decides sound in updateFullscreenState: sound is on only
     * when this is false and the speed is exactly 1.0.
     */
    private boolean isAutoPlay = true;

    private String resolveTitle() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        // Gives DownloadType.DEFAULT whenever ShareIntentHelper.isEnabled() is true, and otherwise
        // derives the value from deviceId2.
        return ShareIntentHelper.isEnabled()
                ? DownloadType.DEFAULT
                : DownloadType.fromValue(deviceId2);
    }

    /**
     * Lays the overlay out for the state where the controller stays visible. It clears any pending
     * hide first, so nothing queued earlier can take the controls down again right after they are
     * shown.
     */
    private void updateControlsVisibility() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        // Cancelled first so that a timer posted under the previous layout cannot fire after this
        // re-layout.
        cancelPendingHide();

        // Top controls: always hidden in this render branch.
        setViewVisibility(controlBar, View.GONE);

        // Truth table for the bottom bar. With none of isLoading, portrait or landscape set, the
        // bar is GONE. With isLoading set, not full screen and not landscape, it becomes
        // INVISIBLE, keeping its space in the layout. In every other case its visibility is left
        // as it was. Example: isLoading false in portrait leaves the bar untouched.
        if (isLoading || isPortraitScreenMode() || isLandscapeScreenMode()) {
            if (isLoading && !fullScreen && !isLandscapeScreenMode()) {
                setViewVisibility(bottomBar, View.INVISIBLE);
            }
        } else {
            setViewVisibility(bottomBar, View.GONE);
        }

        setViewVisibility(playerController, View.VISIBLE);
        // Lens names are switched off on the multi-camera view whenever this layout is applied,
        // whatever state the bottom bar ends in.
        MultiCameraLensNameVisibility.apply(multiCameraView, false);
    }

    /**
     * Restarts the auto-hide countdown. It always clears the old task first, so after the call at
     * most the one task posted here is queued.
     */
    private void scheduleHideControls() {
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        cancelPendingHide();

        // Hiding applies in full-screen multi-camera mode, and in single-camera mode when not
        // portrait. Example: isLoading true with fullScreen false gives false, so the method only
        // cancels. isLoading false in landscape gives true.
        boolean shouldHide = (isLoading && fullScreen) || (!isLoading && !isPortraitScreenMode());
        if (shouldHide) {
            // Even when hiding applies, the task is only posted while playing with the controls
            // shown and a handler present. Otherwise the cancel above leaves no timer at all.
            if (isPlaying() && controlsShown && handler != null) {
                handler.postDelayed(pendingTask, HIDE_DELAY_MS);
            }
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            return;
        }
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
    }

    /**
     * Closes the slide-out panel and then decides what happens to the control timer, because the
     * panel being open may have stopped the countdown.
     */
    private void hidePanel() {
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        // Nothing to do when the panel container is missing or the panel is already closed, so
        // repeated calls are harmless.
        if (controlBar2 == null || !isLongScreen) {
            return;
        }
        animateControlBar(ViewIds.panel, View.GONE);
        // Cleared only after the animation is started, so the flag means "not open" from here on
        // for refreshPanelState.
        isLongScreen = false;
        // After closing, the countdown restarts only while playing with the controls visible.
        // Otherwise any pending hide is dropped so paused video keeps its controls.
        if (isPlaying() && controlsShown) {
            scheduleHideControls();
        } else {
            cancelPendingHide();
        }
    }

    private void onCloseClicked() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        // The button is hidden before the listener runs, so the listener sees it already GONE.
        setViewVisibility(closeButton2, View.GONE);
        if (clickListener != null) {
            // The button itself is passed as the event source so a shared listener can tell which
            // control fired.
            clickListener.onClickEvent(closeButton2);
        }
        // Applied last, after the listener has had its chance to react to the close.
        applyOrientation(2);
    }

    /**
     * Brings the multi-camera view's screen mode in line with the host's mode. It acts only in
     * multi-camera mode, with a view present and isAttached set.
     */
    private void syncScreenMode() {
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        if (isLoading && multiCameraView != null && isAttached) {
            ScreenModeHost screenHost = getScreenModeHost();
            // Without a host there is no target mode, so the view is left unchanged.
            if (screenHost == null) {
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                return;
            }
            int targetMode = screenHost.getHostScreenMode();
            // Switching only on a difference avoids a redundant switchScreenMode call. Example:
            // host mode and current mode both equal gives no call.
            if (getScreenMode() != targetMode) {
                multiCameraView.switchScreenMode(targetMode);
            }
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            return;
        }
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
    }

    /**
     * Swaps the single-camera layout for a multi-camera view inflated from a ViewStub. Every
     * failure falls back to single-camera mode by clearing isLoading, with multiCameraView null on
     * the inflation failure paths.
     */
    private void inflateMultiCameraView() {
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        // Requires rootView to be set. The lookup of rootView would throw if it were still null.
        ViewStub stub = rootView.findViewById(IdRes2.multi_camera_stub);
        // A missing stub, for example because it was already inflated and replaced, means
        // single-camera mode.
        if (stub == null) {
            isLoading = false;
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            return;
        }
        try {
            // A ViewStub removes itself from its parent when inflated, so a second inflate fails.
            // That failure is caught below and ends in the single-camera fallback.
            View inflated = stub.inflate();
            // The stub's layout must produce a ThingMultiCameraViewV2. Any other view type is
            // treated as failure and the inflated view is not used.
            if (inflated instanceof ThingMultiCameraViewV2) {
                multiCameraView = (ThingMultiCameraViewV2) inflated;
                // The generic camera reference is pointed at the multi-camera view, so code
                // driving cameraView now drives the multi-camera one.
                cameraView = multiCameraView;
                View singleViewLayout = rootView.findViewById(IdRes2.single_camera_layout);
                // The single-camera layout is hidden only if it exists, so both views are never
                // shown at once.
                if (singleViewLayout != null) {
                    singleViewLayout.setVisibility(View.GONE);
                }
            } else {
                isLoading = false;
                multiCameraView = null;
            }
        } catch (Throwable t) {
            Logger3.error("VideoPlayerFragment", "inflateMultiCameraView failed, fallback to single: " + t.getMessage());
            isLoading = false;
            multiCameraView = null;
        }
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
    }

    /**
     * Moves the multi-camera view to its next layout style and updates the icons. It returns at
     * once in single-camera mode.
     */
    private void switchLayoutStyle() {
        if (multiCameraView == null) {
            // 没有多摄像头视图时直接返回
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            return;
        }

        // 1. 获取下一个布局样式
        int nextStyle = multiCameraView.nextLayoutStyle();

        // 2. 只有当计算出的样式有效（非负）时才切换
        if (nextStyle >= 0) {
            // A negative value from nextLayoutStyle leaves the current style in place, yet the
            // icons below are still refreshed.
            multiCameraView.switchLayoutStyle(nextStyle);
        }

        // 3. 刷新按钮图标
        refreshLayoutIcons();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
    }

    /**
     * Derives sound and the mute icon from isAutoPlay and playbackSpeed, and changes the presenter
     * only when its current state differs.
     */
    private void updateFullscreenState() {
        if (presenter == null) {
            return;
        }
        // Example: isAutoPlay false at speed 1.0 gives soundEnabled true and muteIcon false. Speed
        // 2.0 gives soundEnabled false and muteIcon true. muteIcon is always the negation of
        // soundEnabled.
        boolean soundEnabled = !isAutoPlay && playbackSpeed == 1.0f;
        boolean muteIcon = playbackSpeed != 1.0f || isAutoPlay;
        // Read once so that enableSound or disableSound is only called on an actual change.
        boolean soundOn = presenter.isSoundOn();
        if (soundEnabled) {
            if (!soundOn) {
                presenter.enableSound();
            }
        } else if (soundOn) {
            presenter.disableSound();
        }
        // The icon is set even when the presenter's sound state did not change, keeping icon and
        // state in step.
        setMuteIcon(muteIcon);
    }

    /**
     * Looks up the control views from rootView and sets default states. The expandable scroll view
     * must exist in the layout, since it is used without a null check.
     */
    private void initViews() {
        ExpandableHorizontalScrollView expandableView = rootView.findViewById(IdRes2.expandable_scroll_view);
        expandableView.setExpandButton(rootView.findViewById(IdRes2.expand_button));

        firstButton = rootView.findViewById(IdRes2.first_button);
        muteButton = rootView.findViewById(IdRes2.mute_button);
        speedText = rootView.findViewById(IdRes2.speed_text);
        thirdButton = rootView.findViewById(IdRes2.third_button);
        closeButton2 = rootView.findViewById(IdRes2.close_button);
        bottomBar = rootView.findViewById(IdRes2.bottom_bar);

        // Default status
        setMuteIcon(true);
        isAutoPlay = true;
        setupSpeedButtons();
        initSmartImageQuality();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
    }

    /**
     * Resets the host's screen mode, rebinds the mode icon, and in single-camera portrait makes
     * the controller and bottom bar visible again.
     */
    private void restoreControls() {
        ScreenModeHost screenHost = getScreenModeHost();
        if (screenHost != null) {
            screenHost.resetScreenMode();
        }
        bindScreenModeIcon();
        // In multi-camera mode or outside portrait, the bars are left as they are.
        if (!isLoading) {
            if (isPortraitScreenMode()) {
                setViewVisibility(playerController, View.VISIBLE);
                setViewVisibility(bottomBar, View.VISIBLE);
            }
        }
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
    }

    /**
     * Handles a tap on the player. An open panel takes priority and is only closed. Otherwise the
     * controls toggle.
     */
    private void refreshPanelState() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        // With the panel open the tap just closes it, and hidePanel itself decides whether the
        // hide timer restarts.
        if (isLongScreen) {
            hidePanel();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            return;
        }
        // Hiding does not touch the timer here. Showing restarts the countdown only while the
        // video is playing, so paused video keeps its controls on screen.
        if (controlsShown) {
            hideControls();
        } else {
            showControls();
            if (isPlaying()) {
                scheduleHideControls();
            }
        }
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
    }

}
