/*
 * Cloud video playback screen that passes Android lifecycle events and presenter callbacks on to a
 * set of assist helpers that own the views. The lifecycle methods drive the presenter. onResume
 * either resumes a session whose data was already requested or starts the first load, onPause
 * either pauses playback or takes the destroy path when the host activity is finishing, and
 * onStart closes any floating camera window. Presenter callbacks for first frame, snapshot, record
 * type, mute, speed and record status become calls on the control assist, and every failure shows
 * the same kind of tip dialog. A latch field lets the inference_play session report fire once, and
 * only when this device's smart image quality cache changes during playback.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.panelimpl.cloud.PushRecommendCache;
import com.calverex.smart.camera.panelimpl.doorbell.bean.SmartRecommendResultVO;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.List;
import unnamed.Logger;
import unnamed.ServiceManager;
import unnamed.ResourceIds;
import unnamed.Tracer;

/**
 * 云视频播放页面
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage,
    ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
    CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Device id compared with the key passed to onSmartImageQualityTTTCacheChanged. While it is
     * null, that listener ignores every notification.
     */
    String deviceId;

    /**
     * Presenter that drives cloud playback. The lifecycle methods check it for null, but
     * onRecordType and onRecordStatus dereference it directly, so those callbacks need it to be
     * set before they arrive.
     */
    protected ICameraCloudPresenter presenter;

    /**
     * List assist. onRecordType passes the record type to it, and onResume calls m on it when it
     * exists.
     */
    private CloudRecyclerViewAssist recyclerViewAssist;

    /**
     * Control assist that receives most UI updates. onResume checks it for null, but every
     * presenter callback calls it unguarded, so it must be assigned before any callback fires.
     */
    CloudControlAssist visibilityAssist;

    /**
     * Video view assist. onResume calls t on it and onPause calls s on it, both behind a null
     * check.
     */
    private CloudVideoViewAssist videoViewAssist;

    /**
     * Dialog assist. onPause calls k on it only when both it and the presenter are non-null.
     */
    private CloudDialogAssist dialogAssist;

    /**
     * Latch for the inference_play report. Once it is true, onSmartImageQualityTTTCacheChanged
     * returns at once, and the code here never sets it back to false.
     */
    private boolean inferencePlayed = false;

    /**
     * When true, onResume skips the banner refresh even if cached recommendations exist.
     * onHiddenChanged does not read this flag.
     */
    private boolean bannerHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        super.onHiddenChanged(hidden);
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onHiddenChanged: " + hidden);
        // Only the change to visible does work here: redirect, banner refresh and a page-view
        // report, in that order. Hiding does nothing beyond logging. Unlike onResume, the banner
        // refresh here does not check bannerHidden or the cached result list.
        if (!hidden) {
            redirectToMiniApp();
            updateRecommendBanner();
            reportPageView();
        }
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
    }

    @Override
    public void onRecVideoFirstFrame() {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        // On the first frame of recorded video, n0 receives (true, true) and then A0 is called, in
        // that order, both on the control assist.
        visibilityAssist.n0(true, true);
        visibilityAssist.A0();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
    }

    @Override
    public void onResume() {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        super.onResume();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onResume");
        // The redirect runs on every resume, before any data or banner work and whether or not a
        // presenter exists.
        redirectToMiniApp();
        // All four conditions are needed before the banner updates: the banner is not dismissed,
        // the fragment is visible, and the cached list is non-null and non-empty. For example, an
        // empty list from the cache skips the update even when the page is showing.
        List<SmartRecommendResultVO> list = PushRecommendCache.getCachedResults();
        if (!bannerHidden && !isHidden() && list != null && !list.isEmpty()) {
            updateRecommendBanner();
        }
        if (null != presenter) {
            // isRequestData picks one of two paths. If data was already requested, playback is
            // retried from the background state and the AI tag list is queried again. Otherwise
            // initData does the first load. The two paths never both run.
            if (presenter.isRequestData()) {
                // 是否需要重连播放
                presenter.tryPlayCloudDataFromBackground();
                presenter.queryAITagList();
            } else {
                initData();
            }
        }
        // Each helper is checked for null, so onResume copes with being called before the helpers
        // are assigned.
        if (null != visibilityAssist) {
            visibilityAssist.I();
        }
        if (null != videoViewAssist) {
            videoViewAssist.t();
        }
        // presenter.onResume runs only after the data path and the control and video assists have
        // resumed, and before the list assist and the page-leave report.
        if (null != presenter) {
            presenter.onResume();
        }
        if (null != recyclerViewAssist) {
            recyclerViewAssist.m();
        }
        reportLeaveCameraPage();
    }

    @Override
    public void onStart() {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        super.onStart();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onStart");
        // The floating window service is looked up by class name through ServiceManager. If it
        // returns null, closing is skipped and onStart does nothing more.
        AbsCameraFloatWindowService cameraFloatWindowService = (AbsCameraFloatWindowService) ServiceManager.getInstance().getService(AbsCameraFloatWindowService.class.getName());
        if (cameraFloatWindowService != null) {
            cameraFloatWindowService.closeFloatWindow();
        }
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
    }

    @Override
    public void onStop() {
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        super.onStop();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onStop");
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onPause");
        // restoreSpeed runs on every pause, even with no presenter. The presenter-dependent steps
        // below run only when a presenter exists.
        restoreSpeed();
        if (null != videoViewAssist) {
            videoViewAssist.s();
        }
        if (null != presenter) {
            presenter.onPause();
            // After presenter.onPause, restorePlayback is called with false, and then the dialog
            // assist's k runs if that assist exists.
            restorePlayback(false);
            if (null != dialogAssist) {
                dialogAssist.k();
            }
            // getActivity() is not null-checked, so onPause expects the fragment to still be
            // attached. A finishing activity takes the destroy path instead of pauseVideo, and the
            // two branches never both run.
            if (getActivity().isFinishing()) {
                destroy();
            } else {
                presenter.pauseVideo();
            }
        }
    }

    @Override
    public void onSnapShotResult(boolean success, boolean isShow, String fileName) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        // On success, the isShow flag and the file name go to M0 on the control assist. On
        // failure, a screenshot-failed tip of type 1 is shown and fileName is not used.
        if (success) {
            visibilityAssist.M0(isShow, fileName);
        } else {
            showTipDialog(ResourceIds.device_alarm_screen_shot_failed, 1);
        }
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
    }

    @Override
    public void onRecordType(int recordType) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        // The record type goes to the list assist unchanged. f0 gets true only when the type is 1
        // and the presenter reports AOV support. For example, type 1 without AOV support, or type
        // 2 with it, both give false.
        recyclerViewAssist.s(recordType);
        visibilityAssist.f0(1 == recordType && presenter.isSupportAov());
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
    }

    @Override
    public void onMuteStatus(boolean mute, int mode) {
        // Only mute == true reaches the control assist, which gets whether mode equals 1 (mode 1
        // gives true, mode 0 gives false). mute == false shows the operation-failed tip instead,
        // so this callback never passes an unmuted state to the assist.
        if (mute) {
            visibilityAssist.b0(mode == 1);
        } else {
            showTipDialog(ResourceIds.operation_failed, 1);
        }
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
    }

    @Override
    public void onSpeedPlay(boolean success, int action) {
        // A successful speed change sends true and the action code to T0. A failure only shows the
        // operation-failed tip and drops the action.
        if (success) {
            visibilityAssist.T0(true, action);
        } else {
            showTipDialog(ResourceIds.operation_failed, 1);
        }
    }

    @Override
    public void onSmartImageQualityTTTCacheChanged(@NonNull String ttt) {
        // After the first report, every later notification returns here, so the report is sent
        // once for the life of this fragment.
        if (inferencePlayed) {
            return;
        }
        // Notifications for other devices are dropped. The key must match deviceId exactly, and a
        // null deviceId rejects all of them.
        if (deviceId == null || !deviceId.equals(ttt)) {
            return;
        }
        // All four checks must pass at the moment of the notification: a presenter exists, the
        // play state is PLAYING, and both smart image quality checks hold. If any check fails, the
        // latch stays false, so a later notification can still send the report.
        if (presenter != null
                && presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING
                && isSmartImageQualitySupported()
                && isSmartImageQualityStoreReady()) {
            // The latch is set before reporting, so a second notification that arrives during
            // reportSession still returns early.
            inferencePlayed = true;
            reportSession("inference_play");
        }
    }

    @Override
    public void onRecordStatus(CloudRecordStatus status) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        // status must be non-null because getStatus is called on it directly. Each case sets some
        // combination of O0, N0 and the image quality lock on the control assist, and some cases
        // show a tip.
        switch (status.getStatus()) {
            // While recording, O0 gets true, N0 gets false and image quality is unlocked. This is
            // the only case that unlocks it.
            case RECORDING:
                visibilityAssist.O0(true);
                visibilityAssist.N0(false);
                setImageQualityLocked(false);
                break;
            // NOT_RECORDING clears O0 and shows the failure tip. N0 gets true whatever the play
            // state, and image quality is locked.
            case NOT_RECORDING:
                visibilityAssist.O0(false);
                showTipDialog(ResourceIds.operation_failed, 1);
                visibilityAssist.N0(true);
                setImageQualityLocked(true);
                break;
            // READY and ERROR both clear O0 and lock image quality, but they pass true to N0 only
            // while the play state is PLAYING. When paused, N0 keeps its previous value. ERROR
            // also shows the failure tip after locking.
            case READY:
                visibilityAssist.O0(false);
                if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    visibilityAssist.N0(true);
                }
                setImageQualityLocked(true);
                break;
            case ERROR:
                visibilityAssist.O0(false);
                if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    visibilityAssist.N0(true);
                }
                setImageQualityLocked(true);
                showTipDialog(ResourceIds.operation_failed, 1);
                break;
            // A missing SD card only shows its tip. O0, N0 and the image quality lock keep their
            // previous state.
            case SDCARD_NOT_EXIST:
                showTipDialog(ResourceIds.ipc_panel_error_sdcard_not_exist, 1);
                break;
            // Any other status changes nothing.
            default:
                break;
        }
    }

}
