/*
 * Drives a video player screen hosted in a fragment. A capture action first requires a presenter
 * and storage permission, then either restarts playback from position 0 or runs an ability query
 * whose flag is posted to the UI. Two checks compare the host's screen mode with fixed values.
 * Speed selection maps a tag to a stored rate, an index and a shown multiplier, then passes that
 * choice, in a fixed order, to the quality assist, the running player, the speed label and the
 * panel. Control visibility comes from errorCount and hideIcons, and progress and speed text reach
 * the controller and label only when those references are set.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import unnamed.MediaPlayerController;
import unnamed.SmartImageQualityScene;
import unnamed.Tracer;

// Snapshot capture, screen mode checks, control visibility, and the playback speed and progress display.
// Members used here, declared elsewhere in the class:
//   private void applyPlaybackSpeed(float speed)
//   private void postCommandToUi(String title, boolean enabled)
//   private boolean requestStoragePermission()
//   private void setViewVisibility(View view, int visibility)
//   private ScreenModeHost getScreenModeHost()
//   private void updateQualityText()
//   private String resolveTitle()
//   private void hidePanel()
//   private void onDisplaySpeedChanged(float speed)
//   private void updateSpeedSelection(String speedTag)
//   private boolean isPlaying()
//   private boolean isPlayingNow()
//   private void reportEvent(String event)
//   private void askStoragePermission()
//   public boolean isPlaybackStarted()
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Label that updateSpeedText writes the multiplier text into; while it is null, speed label
     * updates do nothing.
     */
    private TextView speedText;
    private LoadingImageView loadingView;
    /**
     * Receives progress values from updatePlayProgress; while it is null, those values are dropped
     * rather than queued.
     */
    private NewVideoPlayerController playerController;
    private ThingCameraView cameraView;
    private View controlBar;
    private ImageView backIcon;
    private ImageView closeButton;
    /**
     * Passed both to the ability query and to the SmartImageQualityTTTStore that captureSnapshot
     * builds, so it must be set before a capture reaches that branch.
     */
    private String deviceId;
    private final List<TextView> textViews = new ArrayList<>();

    /**
     * Rate last chosen by selectPlaybackSpeed, starting at 1.0; for the "4x" tag it holds 7.0
     * while the label shows 4, so the stored rate and the displayed multiplier can differ.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Position of the chosen speed, written only by selectPlaybackSpeed: 0 for the default branch,
     * 1 for "2x", 2 for "4x".
     */
    private int speedIndex = 0;
    /**
     * Told by selectPlaybackSpeed whether a rate other than 1.0 is active; may be null, and then
     * that notice is skipped.
     */
    private SmartImageQualityViewAssist imageQualityAssist;
    /**
     * Gate for captureSnapshot: while this is null a capture request returns at once, before
     * storage permission is even checked.
     */
    private MediaPlayerController presenter;
    /**
     * Picks the branch in updateLayoutForMode: true hides the panel, false refreshes the quality
     * text instead.
     */
    private boolean fullScreen = false;
    /**
     * Compared against 1 in updateControlVisibility, so values 0 and 1 keep the control bar gone
     * and 2 or more show it.
     */
    private int errorCount = 0;
    /**
     * When true, forces the back and close icons to GONE whatever visibility errorCount gives the
     * control bar.
     */
    private boolean hideIcons = false;

    /**
     * Handles a capture request in three stages: presenter check, storage permission check, then a
     * branch on whether playback is active, which either restarts at position 0 synchronously or
     * defers to an asynchronous ability query.
     */
    private void captureSnapshot() {
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        // Without a presenter neither branch below can act, so the request is dropped with no
        // permission prompt.
        if (presenter == null) {
            return;
        }

        // A false result starts the permission request and abandons this capture; the caller must
        // trigger capture again once permission is granted.
        if (!requestStoragePermission()) {
            askStoragePermission();
            return;
        }

        // Title resolved once here and shared by both branches, so the restart and the posted
        // command carry the same id.
        String mediaId = resolveTitle();
        // Two separate checks: the outer one picks the restart branch, and the inner one only
        // decides whether an event is reported before restarting.
        if (isPlayingNow()) {
            if (isPlaying()) {
                reportEvent("inference_snapshot");
            }
            // Restarts from position 0 with the resolved id and returns, so the ability query
            // below never runs while playback is active.
            presenter.playFrom(0, mediaId);
            return;
        }

        // Copy captured by the lambda below, so the callback uses the id resolved at call time.
        final String finalMediaId = mediaId;
        // Runs the query for this device with the in-message scene store; the flag it yields goes
        // to postCommandToUi along with the id, so the UI command only follows once the query
        // answers.
        CameraAdvancedAbilityUtils.queryAbility(deviceId, new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_MESSAGE), enabled -> {
            VideoPlayerFragment.this.postCommandToUi(finalMediaId, enabled);
        });
    }

    /**
     * Returns true only when a screen mode host exists and reports mode value 2; a null host
     * counts as false, not as an error.
     */
    private boolean isLandscapeScreenMode() {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        ScreenModeHost screenModeHost = getScreenModeHost();
        // Null host short-circuits before getScreenMode is called, so a detached or missing host
        // yields false.
        boolean landscape = screenModeHost != null && screenModeHost.getScreenMode() == 2;
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        return landscape;
    }

    /**
     * Chooses between the two layout updates by the fullScreen flag alone; exactly one of
     * hidePanel or updateQualityText runs on each call.
     */
    private void updateLayoutForMode() {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        // In full screen the panel is hidden and the quality text is left untouched; outside it
        // only the quality text is refreshed.
        if (fullScreen) {
            hidePanel();
        } else {
            updateQualityText();
        }
    }

    /**
     * Derives one visibility from errorCount and applies it to the control bar, and to the back
     * and close icons unless hideIcons overrides them.
     */
    private void updateControlVisibility() {
        // Strictly greater than 1: with errorCount 1 the bar is GONE, with 2 it is VISIBLE.
        int visibility = errorCount > 1 ? View.VISIBLE : View.GONE;
        setViewVisibility(controlBar, visibility);
        // The control bar gets the computed visibility either way; only the two icons depend on
        // this flag.
        if (hideIcons) {
            setViewVisibility(backIcon, View.GONE);
            setViewVisibility(closeButton, View.GONE);
        } else {
            setViewVisibility(backIcon, visibility);
            setViewVisibility(closeButton, visibility);
        }
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
    }

    /**
     * Maps a speed tag to an index, a stored rate and a displayed multiplier, then updates
     * dependents in order: quality assist, running player, label, selection, display callback, and
     * finally hides the panel.
     */
    private void selectPlaybackSpeed(String speedTag) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        float speedValue;
        float displaySpeed;
        // String literal on the left, so a null tag is not dereferenced and falls through to the
        // default branch.
        if ("2x".equals(speedTag)) {
            speedIndex = 1;
            displaySpeed = 2.0f;
            speedValue = 2.0f;
        } else if ("4x".equals(speedTag)) {
            speedIndex = 2;
            displaySpeed = 4.0f;
            speedValue = 7.0f;
        } else {
            speedIndex = 0;
            displaySpeed = 1.0f;
            speedValue = 1.0f;
        }

        // Stored before the playback check, so the rate is kept even when it cannot be applied
        // yet.
        playbackSpeed = speedValue;
        SmartImageQualityViewAssist assist = imageQualityAssist;
        // Blocked flag is true for every rate except exactly 1.0, so both "2x" (2.0) and "4x"
        // (7.0) report true.
        if (assist != null) {
            assist.onPlaybackSpeedBlockedChanged(speedValue != 1.0f);
        }
        // Rate is pushed to the player only once playback has started; before that only the field
        // holds it.
        if (isPlaybackStarted()) {
            applyPlaybackSpeed(playbackSpeed);
        }
        // Label uses the displayed multiplier, not playbackSpeed, e.g. "4x" shows 4 even though
        // 7.0 is stored.
        updateSpeedText(displaySpeed);
        updateSpeedSelection(speedTag);
        onDisplaySpeedChanged(displaySpeed);
        // Panel is hidden last, after all speed state and labels are updated.
        hidePanel();
    }

    /**
     * Forwards the progress value to the player controller; nothing is stored here, so a value
     * sent while the controller is null is lost.
     */
    private void updatePlayProgress(int progress) {
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        // Read into a local once, so the null check and the call use the same reference.
        NewVideoPlayerController controller = playerController;
        if (controller != null) {
            controller.setPlayProgressTxt(progress);
        }
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
    }

    /**
     * Returns true only when a screen mode host exists and reports mode value 1; a null host
     * yields false.
     */
    private boolean isPortraitScreenMode() {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        // Same null handling as the landscape check: no host means false, and getScreenMode is
        // never called.
        ScreenModeHost screenModeHost = getScreenModeHost();
        return screenModeHost != null && screenModeHost.getScreenMode() == 1;
    }

    /**
     * Writes the speed as a whole-number multiplier into the speed label, or does nothing while
     * the label is null.
     */
    private void updateSpeedText(float speed) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        TextView text = speedText;
        if (text != null) {
            // Locale.US keeps the digits plain whatever the device locale; "%.0f" drops the
            // fraction, so 2.0 becomes "2x" and 1.0 becomes "1x".
            text.setText(String.format(Locale.US, "%.0fx", speed));
        }
    }
}
