/*
 * Android fragment for a camera's cloud-storage panel. It takes its host activity as an
 * IStorageListener in onAttach and caches the device id and custom listener from it. The presenter
 * reports through the ICameraCloudView callbacks: delete and download results, permissions, the
 * banner and the storage URL. The fragment passes each result to a helper: dialogs go to
 * CloudDialogAssist, the list to CloudRecyclerViewAssist, the time-range panel to
 * CloudTimeRangeAssist and control visibility to CloudControlAssist. Registration with the
 * image-quality notifier in onCreate is undone in onDestroy, which also releases the helpers and
 * cancels scheduled tasks.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.panelimpl.cloud.PushRecommendCache;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.service.AbsCloudPaneMicroService;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import unnamed.CameraLog;
import unnamed.StorageLayouts;
import unnamed.CloudController;
import unnamed.CloudTimeRangeAssist;
import unnamed.StorageStrings;
import unnamed.DelayedTaskScheduler;

/**
 * Besides the presenter view callbacks, it implements click, list, bird-identification and
 * cache-notifier listener interfaces so the helpers can call back into it.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView,
        ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
        CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    private CloudRecyclerViewAssist recyclerViewAssist;
    private CloudDialogAssist dialogAssist;
    private CloudCalenderAssist calendarAssist;
    private CloudTimeRangeAssist aovAssist;
    /**
     * Most callbacks use this without a null check, so they expect the presenter and helpers to
     * exist by the time results arrive.
     */
    protected ICameraCloudPresenter presenter;
    /**
     * Stays null when the host context does not implement IStorageListener; every use of it is
     * null-guarded.
     */
    private IStorageListener storageListener;
    private ICameraStorageCustomListener customListener;
    private CloudController cloudController;
    private CloudIdentifyBirdAssist birdIdentifyAssist;
    CloudControlAssist visibilityAssist;
    /**
     * Set only in onAttach from the host listener, so it stays null for a host without
     * IStorageListener.
     */
    String deviceId;
    private final DelayedTaskScheduler stateHolder = new DelayedTaskScheduler();
    private boolean autoResume = true;
    private int selectedIndex = 0;
    /**
     * Written by onHasControlPermission just before refreshCloudControls runs, so the refresh sees
     * the new value.
     */
    private boolean hasControlPermission = false;
    private boolean portrait = true;
    private boolean aiSpeedApplied;

    /**
     * Does nothing while there is no presenter. Otherwise it changes the AI-detect config bean in
     * place and asks the list to rebind, so rows built from that bean show the new switch state.
     */
    public void setAiDetectSwitchState(int switchState) {
        ICameraCloudPresenter iCameraCloudPresenter = this.presenter;
        if (iCameraCloudPresenter != null) {
            iCameraCloudPresenter.getAIDetectConfigBean().setSwitchState(switchState);
            this.recyclerViewAssist.notifyDataChanged();
        }
    }

    /**
     * Leaves edit mode. It hides the time-range panel and tells the host only if the panel was
     * showing, hides the edit controls and re-enables operations. Delete success passes false so
     * video stays paused; download success or a missing file passes true to resume playback.
     */
    public void restorePlayback(boolean resume) {
        if (this.aovAssist.isShowing()) {
            this.aovAssist.setShowing(false);
            IStorageListener iStorageListener = this.storageListener;
            if (iStorageListener != null) {
                iStorageListener.onTimeRangeVisibilityChanged(false);
            }
        }
        this.visibilityAssist.setEditVisible(false);
        this.visibilityAssist.setOperationEnabled(true);
        if (resume) {
            this.presenter.resumeVideo();
        }
    }

    /**
     * Chooses the icon from tipType: 0 gives success, 1 gives error, any other value gives alert.
     * For example, a failed storage-URL request passes 1 and gets the error icon. Nothing is shown
     * while dialogAssist is null.
     */
    public void showTipDialog(int messageRes, int tipType) {
        int iconRes;
        if (tipType == 0) {
            iconRes = com.calverex.smart.ipc.camera.ui.R.drawable.camera_success_tip;
        } else if (tipType == 1) {
            iconRes = com.calverex.smart.ipc.camera.ui.R.drawable.camera_error_tip;
        } else {
            iconRes = com.calverex.smart.ipc.camera.ui.R.drawable.camera_alert_tip;
        }
        CloudDialogAssist cloudDialogAssist = this.dialogAssist;
        if (cloudDialogAssist != null) {
            cloudDialogAssist.showTip(getActivity(), getString(messageRes), iconRes, 0, 48, 0, DensityUtil.dip2px(102.0f));
        }
    }

    public boolean isPortrait() {
        return this.portrait;
    }

    /**
     * Loading is shown by the host, not the fragment; without a host listener the request is
     * dropped.
     */
    @Override
    public void loadingDialog(boolean show) {
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            if (show) {
                iStorageListener.showLoading();
            } else {
                iStorageListener.hideLoading();
            }
        }
    }

    /**
     * Moves the time-range view and the list to the same timestamp so they stay in step.
     */
    public void seekToTimestamp(long timestamp) {
        this.aovAssist.seekTo(timestamp);
        this.recyclerViewAssist.scrollToTime(timestamp);
    }

    /**
     * Shows the empty view before resetting the controller, so the cleared player is never
     * visible.
     */
    public void stopPlayback() {
        this.visibilityAssist.setEmptyViewVisible(true);
        this.cloudController.reset();
    }

    /**
     * Runs before onCreate, so the device id logged there already comes from the host.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onAttach");
        if (context instanceof IStorageListener) {
            this.storageListener = (IStorageListener) context;
            this.customListener = this.storageListener.getCustomListener(true);
            this.deviceId = this.storageListener.getDevId();
        }
    }

    @Override
    public void onBannerInfo(CameraCloudBannerBean cameraCloudBannerBean) {
        this.visibilityAssist.setBannerInfo(cameraCloudBannerBean);
    }

    /**
     * On success the URL opens as an H5 page through the router; on failure an error tip (type 1)
     * appears instead.
     */
    @Override
    public void onCloudStorageUrl(boolean success, String url) {
        if (success) {
            UrlRouterUtils.gotoH5(url);
        } else {
            showTipDialog(StorageStrings.tysdk_get_cloud_url_failure, 1);
        }
    }

    /**
     * Re-applies the orientation-dependent layout whenever the configuration changes while the
     * fragment is kept alive.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CameraLog.d("[STORAGE][CLOUD]CloudStorageFragment", "onConfigurationChanged");
        applyOrientation(configuration);
    }

    /**
     * Registers this fragment as a notifier listener; onDestroy unregisters it so the notifier
     * stops holding the fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onCreate,devId=" + this.deviceId);
        SmartImageQualityTTTCacheNotifier.register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            @Nullable Bundle bundle) {
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return layoutInflater.inflate(StorageLayouts.fragment_main_cloud_panel, viewGroup, false);
    }

    @Override
    public void onDeleteStatus(CloudDeleteStatus.DeleteStatus deleteStatus, String message) {
        // The delete progress dialog is closed for every status, including the ones the switch
        // ignores.
        this.dialogAssist.dismissDeleteDialog();
        switch (deleteStatus) {
            case DELETESUCESS:
                // Leaves edit mode without resuming video, then reports the successful delete.
                restorePlayback(false);
                this.dialogAssist.showAlertDialog(getActivity(),
                        getResources().getString(StorageStrings.ipc_dp_10_delete_zipag),
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_8),
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_3));
                break;
            case DELETEFAILURE:
                // On failure the message from the callback becomes the dialog body.
                this.dialogAssist.showAlertDialog(getActivity(),
                        getResources().getString(StorageStrings.ipc_dp_10_delete_zipaf),
                        message,
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_3));
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters from the notifier first so no callback arrives during teardown. The helper
     * releases are null-guarded because they may never have been created if no view was built.
     * Removing AbsCloudPaneMicroService last drops the helper's entry for the cloud panel service.
     */
    @Override
    public void onDestroy() {
        SmartImageQualityTTTCacheNotifier.unregister(this);
        destroy();
        super.onDestroy();
        CloudIdentifyBirdAssist cloudIdentifyBirdAssist = this.birdIdentifyAssist;
        if (cloudIdentifyBirdAssist != null) {
            cloudIdentifyBirdAssist.release();
        }
        ViewVisibilityAssistBase viewVisibilityAssistBase = this.visibilityAssist;
        if (viewVisibilityAssistBase != null) {
            viewVisibilityAssistBase.release();
        }
        DelayedTaskScheduler delayedTaskScheduler = this.stateHolder;
        if (delayedTaskScheduler != null) {
            delayedTaskScheduler.cancelAll();
        }
        MicroServiceHelper.remove(AbsCloudPaneMicroService.class);
    }

    @Override
    public void onDestroyView() {
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onDestroyView");
        // Detaches the recommend-data listener together with the view so the cache stops calling
        // into a destroyed view.
        PushRecommendCache.removeOnRecommendDataLoadedListener(this.recommendLoadedListener);
        super.onDestroyView();
    }

    @Override
    public void onDownLoadStatus(CloudDownLoadStatus cloudDownLoadStatus) {
        switch (cloudDownLoadStatus.getStatus()) {
            case DOWNLOADPERMISSION:
                // The download dialog's cancel action calls cancelDownloads, so closing it stops
                // the transfer.
                this.dialogAssist.showDownloadDialog(() -> cancelDownloads());
                if (this.isSmartImageQualitySupported() && this.isSmartImageQualityStoreReady()) {
                    reportSession("inference_download");
                }
                break;
            case DOWNLOADICON:
                this.dialogAssist.dismissDownloadDialog();
                // falls through to the failure dialog
            case DOWNLOADFAILURE: {
                // The error code arrives as a string; a null or non-numeric code makes
                // Integer.parseInt throw NumberFormatException.
                int parseInt = Integer.parseInt(cloudDownLoadStatus.getErrorCode());
                // Default body text; code -20002 replaces it with ipc_dp_12_network_2.
                String string = getResources().getString(StorageStrings.ipc_dp_12_network_3);
                if (parseInt == -20002) {
                    string = getResources().getString(StorageStrings.ipc_dp_12_network_2);
                } else if (parseInt == -30090) {
                    string = "";
                }
                this.dialogAssist.showAlertDialog(getActivity(),
                        getResources().getString(StorageStrings.ipc_dp_11_play_errorb), string,
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_3));
                break;
            }
            case DOWNLOADRATE:
                // Progress is passed straight to the open download dialog.
                this.dialogAssist.updateDownloadProgress(cloudDownLoadStatus.getProgress());
                break;
            case DOWNLOADSUCCESS:
                // Shows the success notice for this device, then leaves edit mode and resumes
                // video.
                this.dialogAssist.showDownloadSuccess(this.deviceId);
                restorePlayback(true);
                break;
            case DOWNLOADNOTEXISTS:
                // A missing file is not an error: playback resumes and the dialog closes without
                // an alert.
                restorePlayback(true);
                this.dialogAssist.dismissDownloadDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHasControlPermission(boolean hasPermission) {
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            // Tells the host before saving the flag and refreshing the controls.
            iStorageListener.onControlPermission(true, hasPermission);
        }
        this.hasControlPermission = hasPermission;
        refreshCloudControls();
    }

    /**
     * The watch permission is only forwarded to the host; this fragment keeps no state for it.
     */
    @Override
    public void onHasWatchPermission(boolean hasPermission) {
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            iStorageListener.onWatchPermission(true, hasPermission);
        }
    }

}
