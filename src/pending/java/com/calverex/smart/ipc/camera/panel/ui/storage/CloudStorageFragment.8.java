/*
 * Runs the panel for playing cloud-recorded video as an Android Fragment. Playback, download and
 * tap handling go to an ICameraCloudPresenter, and screen state goes to assist objects for the
 * time range, the video view and the controls. The fragment registers itself as the listener for
 * those collaborators: view clicks, list events, bird identity and smart-image-quality cache
 * changes. Pausing runs in a fixed order: the time-range assist is suspended, the storage listener
 * is told, the control assist is switched to paused, and only then is the presenter asked to
 * pause. Feature checks combine the device id, an optional custom listener and the presenter's
 * play state, and teardown calls the presenter's onDestroy at most once per instance.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.app.Dialog;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLensNameVisibility;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import unnamed.CloudTimeRangeAssist;
import unnamed.DialogHost;
import unnamed.PanelStrings;
import unnamed.Tracer;
import unnamed.EnhancedDeviceChecker;
import unnamed.SmartImageQualityScene;

/**
 * Cloud storage panel fragment.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage,
        ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
        CloudIdentifyBirdAssist.OnBirdIdentityListener,
        SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Device id used by the smart-image-quality checks. isSmartImageQualityStoreReady treats both
     * null and empty as no device and returns false, and the same value is handed to
     * EnhancedDeviceChecker.
     */
    String deviceId;
    /**
     * Receives every playback command. pauseCloudPlayback, handleVideoViewClick and
     * cancelDownloads call it without a null check, so it must be set before any of them runs.
     * isTemporarySpeedAvailable and destroy check it for null first.
     */
    protected ICameraCloudPresenter presenter;
    /**
     * Suspended as the first step of pauseCloudPlayback, before the listener or controls are
     * touched. That method does not check it for null.
     */
    private CloudTimeRangeAssist aovAssist;
    /**
     * Source of the lens-name view. applyLensNameVisibility checks it for null before asking for
     * that view.
     */
    private CloudVideoViewAssist videoViewAssist;
    /**
     * Holds the paused, resume-allowed, speed, control and playback switches. refreshCloudControls
     * skips it when null, but pauseCloudPlayback dereferences it directly.
     */
    CloudControlAssist visibilityAssist;
    /**
     * Optional listener, only notified when non-null. pauseCloudPlayback tells it about the pause
     * before the presenter is asked to pause.
     */
    private IStorageListener storageListener;
    /**
     * Optional hook that can turn smart image quality off for a supported device. Null means no
     * objection.
     */
    private ICameraStorageCustomListener customListener;

    private String cloudText = "";
    /**
     * Guard used by destroy. Once it is true, destroy never calls presenter.onDestroy again. It is
     * set even if the presenter was null on the first call.
     */
    private boolean dataRequested = false;
    private boolean cloudEnabled = false;
    /**
     * Starts at -1. refreshCloudControls passes it to isCloudErrorCode to decide whether controls
     * and playback are enabled.
     */
    private int selectedIndex = -1;
    /**
     * Starts false, so refreshCloudControls disables controls and playback until this becomes
     * true, whatever selectedIndex holds.
     */
    private boolean hasControlPermission = false;

    /**
     * Puts the panel into the paused state and then pauses the presenter. The argument is only
     * forwarded as the resume-allowed flag: pauseCloudPlayback(false) leaves the controls paused,
     * with speed off and resume not allowed. All UI and listener state is switched before
     * presenter.pauseVideo is called. The time-range assist, the control assist and the presenter
     * are all used without null checks.
     */
    private void pauseCloudPlayback(boolean z) {
        aovAssist.setSuspended(true);
        // Read once into a local so the null check and the notification use the same reference.
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            iStorageListener.onPlaybackPaused(true);
        }

        // Resume permission is written before the paused flag, and the speed control is switched
        // off in the same step. This method never re-enables speed.
        visibilityAssist.setResumeAllowed(z);
        visibilityAssist.setPaused(true);
        visibilityAssist.setSpeedEnabled(false);
        // The presenter is told last, after the listener and the controls already reflect the
        // pause.
        presenter.pauseVideo();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * True only when all three hold: a presenter exists, it reports temporary cloud speed support,
     * and its play state is PLAYING. A supporting presenter that is paused or stopped gives false.
     * The && chain stops at the null check, so no presenter method runs when it is null.
     */
    private boolean isTemporarySpeedAvailable() {
        ICameraCloudPresenter presenter = this.presenter;
        return (presenter != null) && presenter.isTemporaryCloudSpeedSupported() &&
                this.presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING;
    }

    /**
     * Reports whether the smart-image-quality scene for cloud data is active for this device. With
     * no device id it returns false without building a store.
     */
    private boolean isSmartImageQualityStoreReady() {
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        // TextUtils.isEmpty is true for both null and an empty string. Either one skips the store
        // lookup and falls through to the final return false.
        if (!TextUtils.isEmpty(this.deviceId)) {
            // A new store is created on every call for this device id and the IN_CLOUD_DATA scene.
            // No store instance is kept on the fragment between calls.
            SmartImageQualityTTTStore smartImageQualityTTTStore =
                    new SmartImageQualityTTTStore(this.deviceId, SmartImageQualityScene.IN_CLOUD_DATA);
            // The scene's active state is the method's only true path. Every other route reaches
            // return false.
            boolean isSceneActive = smartImageQualityTTTStore.isSceneActive();
            Tracer.record(0);
            return isSceneActive;
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        return false;
    }

    /**
     * Combines a device-level check with the optional custom listener. The device must pass
     * EnhancedDeviceChecker, and then a null listener counts as yes. Example: a supported device
     * with no listener gives true. The same device whose listener returns false gives false. An
     * unsupported device gives false without consulting the listener.
     */
    private boolean isSmartImageQualitySupported() {
        boolean flag;
        if (EnhancedDeviceChecker.isDeviceSupported(this.deviceId)) {
            ICameraStorageCustomListener iCameraStorageCustomListener = this.customListener;
            // Supported unless a custom listener explicitly opts out
            if (iCameraStorageCustomListener == null || iCameraStorageCustomListener.isSupportSmartImageQuality()) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);

        return flag;
    }

    /**
     * Asks the user to confirm through a confirm-and-cancel dialog from DialogHost. The dialog
     * passed in is not shown here. The click callback hands it to handleConfirmClick together with
     * the builder and the click result.
     */
    private void showConfirmDialog(Dialog dialog) {
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        // Title, message and button labels come from PanelStrings resources through
        // Fragment.getString, which throws if the fragment is not attached to a context.
        // getContext is read at the same moment.
        final IDialog confirmDialog = DialogHost.getInstance()
                .getConfirmAndCancelDialog(getContext(),
                        getString(PanelStrings.confirm_dialog_title),
                        getString(PanelStrings.confirm_dialog_message),
                        getString(PanelStrings.confirm),
                        getString(PanelStrings.cancel),
                        false, true,
                        (builder, click) -> handleConfirmClick(dialog, builder, click));
        // The host may return null. In that case nothing is shown and handleConfirmClick is never
        // reached for this request.
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * Counts the fragment as visible only when it is resumed and not hidden. A fragment that is
     * resumed but hidden by a transaction counts as not visible.
     */
    private boolean isVisibleToUser() {
        return isResumed() && !isHidden();
    }

    /**
     * Forwards a tap on the video view to the presenter, together with the current isPortrait
     * result. The orientation is read at tap time, not cached.
     */
    private void handleVideoViewClick() {
        presenter.videoViewClick(isPortrait());
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
    }

    /**
     * Shows or hides the lens-name label of the video view according to the flag.
     */
    private void applyLensNameVisibility(boolean visible) {
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        CloudVideoViewAssist cloudVideoViewAssist = this.videoViewAssist;
        // When videoViewAssist is null, the view argument becomes null and is passed on to
        // MultiCameraLensNameVisibility.apply together with the flag.
        MultiCameraLensNameVisibility.apply(cloudVideoViewAssist != null ? cloudVideoViewAssist.getLensNameView() : null, visible);
    }

    /**
     * Teardown order: restoreSpeed runs first, before the presenter is destroyed. restoreSpeed
     * runs on every call, while onDestroy is guarded.
     */
    private void destroy() {
        restoreSpeed();
        // The flag limits onDestroy to at most one call per fragment instance. Example: a first
        // call with a live presenter destroys it and sets the flag, and a second call only runs
        // restoreSpeed. The flag is set even when the presenter is null, so a presenter assigned
        // later is never destroyed here.
        if (!this.dataRequested) {
            ICameraCloudPresenter iCameraCloudPresenter = this.presenter;
            if (iCameraCloudPresenter != null) {
                iCameraCloudPresenter.onDestroy();
            }
            this.dataRequested = true;
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * Recomputes one enabled flag and applies it to both the controls and playback, so the two
     * always match after this runs. It does nothing to them when the control assist is null.
     */
    private void refreshCloudControls() {
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();

        if (this.visibilityAssist != null) {
            boolean enabled;
            // Both conditions are required: permission must be true and isCloudErrorCode must
            // accept selectedIndex. Because of the && order, the index check is skipped when
            // permission is false. With the defaults (false, -1) the result is false.
            if (this.hasControlPermission && isCloudErrorCode(this.selectedIndex)) {
                enabled = true;
            } else {
                enabled = false;
            }
            // The same value goes to both setters, so a change to the rule above affects controls
            // and playback together.
            this.visibilityAssist.setControlsEnabled(enabled);
            this.visibilityAssist.setPlaybackEnabled(enabled);
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * Stops any ongoing downloads through the presenter. No field of the fragment is changed here.
     */
    private void cancelDownloads() {
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        // Called without a null check, so the presenter must exist whenever cancelDownloads runs.
        presenter.cancelDownload();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
    }
}
