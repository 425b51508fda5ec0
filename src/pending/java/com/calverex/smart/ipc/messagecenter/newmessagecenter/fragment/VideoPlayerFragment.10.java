/*
 * A message-center video playback screen: it builds either a single camera view or a multi-lens
 * split view, drives a MediaPlayerController, shows a loading state, reports events and keeps the
 * long screen mode matched to the render height. initPlayerIfNeeded is the entry point for view
 * creation, and the isAttached flag makes it run once. If isLoading is set and both the split view
 * and the split info exist, it takes the split path through initVideoView. Otherwise it asks the
 * single camera view to create its own view. releaseResources tears down the player, the handler
 * and the progress view, and nulls each one so a repeat call does nothing.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import java.util.List;
import java.util.UUID;
import unnamed.EventReporter;
import unnamed.MediaPlayerController;
import unnamed.ResourceIds20;
import unnamed.Tracer;

/**
 * One instance serves as the play view, the screen mode bridge and the image quality cache
 * listener, so all three roles share the view fields and flags below.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {
    private CloudProgressView cloudProgressView;
    private SmartImageQualityViewAssist imageQualityAssist;
    /**
     * Stays null until reportEvent first sends an event, then holds a random UUID for the rest of
     * the instance's life. It is separate from deviceId2, which is what gets passed to view
     * creation.
     */
    private String deviceId;
    /**
     * May be null, and every use checks for that. With no controller the split views are not
     * registered, nothing is resumed, and the single-view provider falls back to 2.
     */
    private MediaPlayerController presenter;
    /**
     * Identifier handed to multiCameraView.createVideoView on the split path.
     */
    private String deviceId2;
    private View rootView;
    private ThingCameraView cameraView;
    private ThingMultiCameraViewV2 multiCameraView;
    /**
     * Must be non-null for initPlayerIfNeeded to choose the split path. It is applied to the
     * multi-camera view before that view creates its children.
     */
    private ThingVideoSplitInfo splitInfo;
    private ImageView fullscreenButton;
    /**
     * Nulled in releaseResources after all its queued work is removed, so a second release skips
     * it.
     */
    private Handler handler;
    private LoadingImageView loadingView;
    /**
     * Dropped in releaseResources along with the handler's queue.
     */
    private Runnable pendingTask;
    /**
     * When true, and the split view and split info are present, initPlayerIfNeeded builds the
     * multi-camera layout instead of the single camera view.
     */
    private boolean isLoading = false;
    /**
     * Holds the last positive render height seen by syncLongModeWithRenderHeight, despite its
     * name. Starting at 0 means the first positive height always counts as a change.
     */
    private int currentIndex = 0;
    /**
     * Set only after the views are created, so later calls to initPlayerIfNeeded skip creation
     * entirely.
     */
    private boolean isAttached = false;
    /**
     * Set to true by initVideoView once the split views exist.
     */
    private boolean isFullscreen = false;

    /**
     * Click handler for the fullscreen button. The toggle runs first, before the Tracer calls that
     * follow it.
     */
    private void onFullscreenClick(View view) {
        toggleFullscreen();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
    }

    /**
     * Builds the multi-camera layout in a fixed order: configure, create, register the created
     * views, resume the controller, load lens names, then apply the screen mode. It is reached
     * only from initPlayerIfNeeded's split branch, so multiCameraView and splitInfo are already
     * known to be non-null.
     */
    private void initVideoView() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        // Split info, callback and border setting are all applied before createVideoView, so the
        // views are built with this configuration already in place.
        multiCameraView.setThingVideoSplitInfo(splitInfo);
        multiCameraView.setMultiCameraViewCallback(multiCameraCallback);
        multiCameraView.showSelectionBorder(false);
        multiCameraView.createVideoView(deviceId2);
        isFullscreen = true;
        List<View> views = multiCameraView.createdViews();
        // Both checks must pass. If the presenter is null, the views are still created but none of
        // them is passed to registerListener. Views that do not implement IRegistorIOTCListener
        // are skipped silently.
        if (views != null && presenter != null) {
            for (View view : views) {
                if (view instanceof IRegistorIOTCListener) {
                    registerListener((IRegistorIOTCListener) view);
                }
            }
        }
        // The controller is resumed only after the created views have been registered, so
        // registration always comes first in this path.
        MediaPlayerController mediaPlayerController = presenter;
        if (mediaPlayerController != null) {
            mediaPlayerController.onResume();
        }
        loadLensNames();
        // Posting to the view's message queue defers applyScreenMode until this call and the
        // current UI work finish, so it runs after the new child views are attached.
        multiCameraView.post(this::applyScreenMode);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
    }

    /**
     * Click handler that switches the layout style, the same action onPauseClick performs.
     */
    private void onStopClick(View view) {
        switchLayoutStyle();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
    }

    /**
     * Creates the playback views once, provided cameraView exists, and then updates the fullscreen
     * button and screen mode icon. A call before cameraView is set does nothing and leaves
     * isAttached false, so a later call can still do the work.
     */
    private void initPlayerIfNeeded() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        // cameraView must be non-null even when the split path ends up being taken. Otherwise
        // nothing is created and the root view keeps its visibility.
        if (cameraView != null && !isAttached) {
            setViewVisibility(rootView, View.VISIBLE);
            // Example: isLoading true, split view and split info set, so initVideoView runs. If
            // splitInfo is null, the code falls through to the single camera view even though
            // isLoading is true.
            if (isLoading && multiCameraView != null && splitInfo != null) {
                initVideoView();
            } else {
                MediaPlayerController mediaPlayerController = presenter;
                // The provider comes from the controller when one exists. With a null presenter it
                // defaults to 2.
                int provider = mediaPlayerController != null ? mediaPlayerController.getSdkProvider() : 2;
                cameraView.createVideoView(provider);
            }
            boolean isSquareBorder = isSquareBorder();
            // A square border hides the fullscreen button (GONE); any other border shows it.
            setViewVisibility(fullscreenButton, isSquareBorder ? View.GONE : View.VISIBLE);
            bindScreenModeIcon();
            // Set last, after every creation step has run, so the guard only blocks calls that
            // follow a completed setup.
            isAttached = true;
        }
    }

    /**
     * Moves the screen into its loading state: the controls are hidden and refreshed with false,
     * and then the loading image, if one exists, shows state 1 with the localized loading text.
     */
    private void showLoading() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        setControlsVisibility(View.GONE);
        refreshControls(false);
        LoadingImageView loadingView = this.loadingView;
        if (loadingView != null) {
            // Skipped entirely when no loading view is bound. The controls are still hidden in
            // that case.
            loadingView.setState(1, getString(ResourceIds20.loading_text));
            this.loadingView.setVisibility(View.VISIBLE);
        }
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
    }

    /**
     * Click handler that switches the layout style, identical to onStopClick.
     */
    private void onPauseClick(View view) {
        switchLayoutStyle();
    }

    /**
     * Tears down the player first and then the objects this fragment owns. Each field is nulled
     * after its cleanup, so calling this twice neither repeats onDestroy nor touches a dead
     * handler.
     */
    private void releaseResources() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        // The player is released before the handler's queue is cleared.
        releasePlayer();
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, so no
            // queued runnable can fire after release.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        pendingTask = null;
        CloudProgressView progressView = cloudProgressView;
        if (progressView != null) {
            // onDestroy runs once, and nulling the field prevents a second call on a later
            // release.
            progressView.onDestroy();
            cloudProgressView = null;
        }
        imageQualityAssist = null;
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
    }

    /**
     * Click handler that only refreshes the panel state.
     */
    private void onCloseClick(View view) {
        refreshPanelState();
    }

    /**
     * Does nothing when event reporting is disabled, and in that case no id is created. Otherwise
     * it reuses one id for every event sent by this instance.
     */
    private void reportEvent(String eventName) {
        if (!isEventReportEnabled()) {
            return;
        }
        // One random session id groups all events of this fragment
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        // Example: two events reported in a row both carry the UUID generated on the first call.
        EventReporter.report(deviceId, eventName);
    }

    // Re-applies the long screen mode when the measured render height changes
    private void syncLongModeWithRenderHeight() {
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        // A non-positive height is ignored and not stored. Example: currentIndex 0, height 720, so
        // 720 is stored and the mode is checked. A second call at 720 does nothing, and a later
        // 1080 triggers the check again.
        int height = getRenderViewHeight();
        if (height > 0 && height != currentIndex) {
            currentIndex = height;
            ScreenModeHost host = getScreenModeHost();
            if (host != null) {
                int screenMode = getScreenMode();
                ScreenMode mode = ScreenMode.LONG;
                // The mode is re-applied only when the current mode already equals LONG's code.
                // For any other mode the new height is still recorded, but the host is left
                // untouched.
                if (screenMode == mode.getCode()) {
                    host.setScreenMode(mode.getCode());
                }
            }
        }
    }
}
