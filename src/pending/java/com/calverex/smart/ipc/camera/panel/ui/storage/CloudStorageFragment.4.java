/*
 * Drives a cloud storage playback panel: it decides whether the smart event entry is shown,
 * restores playback speed after a temporary speed block, tags session reports with one random id,
 * and runs work once smart image quality support is known. refreshSmartEvent combines local checks
 * with a server switch and applies the result on the UI thread. restoreSpeed works from the speed
 * flags and lastSpeedMultiple and then resets them. presenter, visibilityAssist and
 * imageQualityAssist are read from several methods and checked for null before each use.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.service.AbsCloudPaneMicroService;
import com.calverex.smart.ipc.panel.api.cloud.service.ICloudPaneMicroService;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.UUID;
import unnamed.ServiceLocator;
import unnamed.FeatureSwitch;
import unnamed.DefaultCloudPaneMicroService;
import unnamed.SessionReporter;
import unnamed.SmartImageQualityScene;
import unnamed.FeatureDefaults;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    String deviceId;
    protected ICameraCloudPresenter presenter;
    CloudControlAssist visibilityAssist;

    private CloudDialogAssist dialogAssist;
    private SmartImageQualityViewAssist imageQualityAssist;

    /**
     * When true, refreshSmartEvent always disables the smart event entry, whatever the other
     * checks say.
     */
    private boolean deviceRemoved = false;
    /**
     * Holds the session id that reportSession creates on first use, not a link.
     */
    private String cloudUrl;
    private String cloudText = "";
    private boolean dataRequested = false;
    private boolean cloudEnabled = false;
    /**
     * Speed that restoreSpeed reapplies when no AI speed was active; reset to 1 after each
     * restore.
     */
    private int lastSpeedMultiple = 1;
    private boolean aiSpeedActive;
    /**
     * Guards restoreSpeed so that it acts once per applied block; aiSpeedActive picks which way
     * the speed is restored.
     */
    private boolean aiSpeedApplied;

    /**
     * Registers DefaultCloudPaneMicroService as the default implementation before looking up
     * ICloudPaneMicroService through MicroServiceHelper.
     */
    private ICloudPaneMicroService createCloudService() {
        ICloudPaneMicroService service = MicroServiceHelper.create(AbsCloudPaneMicroService.class)
                .setDefaultServiceImpl(DefaultCloudPaneMicroService.class).getService(ICloudPaneMicroService.class);
        return service;
    }

    /**
     * Does nothing when the visibility assist is absent; the bean argument is not read.
     */
    private void refreshSmartEvent(AIDetectConfigBean bean) {
        if (visibilityAssist == null) return;
        boolean aiSearch;
        try {
            // The remote feature switch falls back to a boolean resource as its default value.
            aiSearch = FeatureSwitch.getBoolean("ai_text_search", ServiceLocator.getApplication().getResources().getBoolean(FeatureDefaults.aiTextSearch));
        } catch (Exception e) {
            // Any failure while reading the switch or the resource turns the feature off.
            aiSearch = false;
        }
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId);
        // A device missing from the home data is treated as not shared.
        boolean isShare = deviceBean != null ? deviceBean.getIsShare() : false;
        boolean manager = FamilyManagerUtils.isCurrentHomeManageRole();
        // The smart event entry is only offered to managers of their own, still present device
        if (!(aiSearch && !isShare && manager) || deviceRemoved) {
            visibilityAssist.setSmartEventEnabled(false);
            return;
        }
        // The server switch is only queried after every local check has passed; both callbacks
        // update the view on the UI thread.
        PanelBusiness panelBusiness = new PanelBusiness();
        panelBusiness.getSmartEventSwitch(new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // A null result counts as disabled.
                boolean enabled = result != null && result;
                // Skipped when the fragment is detached or the assist is gone, so a late response
                // cannot touch a dead view.
                if (visibilityAssist != null && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {onSwitchLoaded(enabled);});
                }
            }
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                // A failed request hides the entry rather than leaving its previous state.
                if (visibilityAssist != null && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {onSwitchFailed();});
                }
            }
            private void onSwitchFailed() {
                visibilityAssist.setSmartEventEnabled(false);
            }
            private void onSwitchLoaded(boolean switchEnabled) {
                visibilityAssist.setSmartEventEnabled(switchEnabled);
            }
        });
    }

    private void restoreSpeed() {
        if (!aiSpeedApplied) {
            return;
        }
        // Cleared first, so a second call returns at once.
        aiSpeedApplied = false;
        setLoadingVisible(false);
        if (presenter != null) {
            // An active AI speed is re-enabled; otherwise the saved multiple is set again,
            // temporarily.
            if (aiSpeedActive)
                presenter.enablePlayCloudDataAISpeed(1, 7);
            else presenter.setPlayCloudDataSpeedTemporarily(lastSpeedMultiple);
        }
        // The flag is true when a non-normal speed was in effect: AI off with a multiple of 2
        // gives true, AI off with a multiple of 1 gives false.
        if (imageQualityAssist != null)
            imageQualityAssist.endSilentSpeedBlock(aiSpeedActive || lastSpeedMultiple != 1);
        // Reset so that the next block starts from normal speed.
        aiSpeedActive = false;
        lastSpeedMultiple = 1;
    }

    /**
     * Every command sent from this fragment shares one id, so the reports can be grouped by
     * session.
     */
    private void reportSession(String command) {
        // The session id is created once and tags every report of this fragment
        if (cloudUrl == null)
            cloudUrl = java.util.UUID.randomUUID().toString();
        SessionReporter.report(cloudUrl, command);
    }

    /**
     * When isSmartImageQualitySupported2 is already true, onReady runs at once on the calling
     * thread. Otherwise an ability check scoped to the cloud data scene runs, and its result goes
     * with both runnables to runOnUiThreadSafe.
     */
    private void runWhenCloudReady(@NonNull Runnable onReady,
                                   @NonNull Runnable onNotSupported) {
        if (isSmartImageQualitySupported2()) {
            onReady.run();
            return;
        }
        CameraAdvancedAbilityUtils.checkSmartImageQualityAbility(deviceId,
                new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_CLOUD_DATA),
                supported -> runOnUiThreadSafe(onReady, onNotSupported, supported));
    }
}
