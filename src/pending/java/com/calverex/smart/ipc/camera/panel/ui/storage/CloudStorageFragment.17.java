/*
 * Drives the cloud-recording playback screen of a camera panel: a presenter reports play states,
 * AI tags, day lists and frame times through the view callbacks, and each callback hands the work
 * to helper assists that own the timeline, list, toolbar, dialogs and image-quality view.
 * onViewCreated must run first, since it creates the presenter and the assists that every later
 * callback uses without a null check. A few flags (aiSpeedApplied, inferencePlayed, selectedIndex,
 * deviceRemoved) carry state between callbacks. Play-state handling is the core: onVideoPlayStatus
 * updates the controls, resets per-playback flags when playback ends, and tells the image-quality
 * logic whether it may run.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.panelimpl.cloud.PushRecommendCache;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudAiDetectAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.List;

import unnamed.CloudCustomAssist;
import unnamed.CloudPlaybackAssist;
import unnamed.Logger3;
import unnamed.CloudController;
import unnamed.CloudTimeRangeAssist;
import unnamed.ResourceIds;
import unnamed.Tracer;
import unnamed.SmartImageQualityScene;
import unnamed.DateUtils;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView,
        ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
        CloudIdentifyBirdAssist.OnBirdIdentityListener,
        SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Device key sent with the image-quality preview state and used to format frame timestamps. It
     * is read here but never assigned here.
     */
    String deviceId;

    /**
     * Source of play state, permissions and speed settings. It is dereferenced without a null
     * check once onViewCreated has returned.
     */
    protected ICameraCloudPresenter presenter;
    private CloudRecyclerViewAssist recyclerViewAssist;
    /**
     * Assist for the controller, toolbar, play-state text and loading indicator. Most callbacks
     * use it without a null check, so it must exist before any presenter callback arrives.
     */
    CloudControlAssist visibilityAssist;
    private CloudPlaybackAssist cloudBottomBar;
    private CloudTimeRangeAssist aovAssist;
    private CloudDialogAssist dialogAssist;
    /**
     * May be null. updateAITag checks it before passing on the config.
     */
    private CloudAiDetectAssist aiAssist;
    private CloudCustomAssist cloudAssist;
    /**
     * Reset when playback ends or fails, and told about taps on the video.
     */
    private CloudController cloudAssist2;
    /**
     * May be null. When null, onVideoPlayStatus skips the playback-speed blocking update.
     */
    private SmartImageQualityViewAssist imageQualityAssist;
    /**
     * Optional listener. It is told whether the current AI config marks the device as an AI
     * device.
     */
    private IStorageListener storageListener;
    /**
     * When true, onVideoPlayStatus no longer re-evaluates whether the playback speed blocks image
     * quality.
     */
    private boolean aiSpeedApplied;
    /**
     * Makes "inference_play" be reported only once per playback. It is set on the first qualifying
     * PLAYING status and cleared on OVER and ERROR_MSG, so the next playback can report again.
     */
    private boolean inferencePlayed = false;
    /**
     * Last value passed to showNoCloudDataView. Its start value, -1, means that method has not
     * been called yet.
     */
    private int selectedIndex = -1;

    /**
     * When true, showAICloudDialog returns without opening a dialog.
     */
    private boolean deviceRemoved = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        super.onViewCreated(view, savedInstanceState);
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "onViewCreated");
        PushRecommendCache.prepare();
        PushRecommendCache.addOnRecommendDataLoadedListener(recommendLoadedListener);
        initPresenter();
        initView(view);
        // This runs after initView, so any views it touches already exist.
        reportPageView();

        // 应用自定义功能（OSD 标记等）
        if (presenter.getCloudCustomListener().isOSDMarkCenterPosition()) {
            visibilityAssist.setOsdMarkCentered(true);
        }
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    @Override
    public void setAISwitchState(int state) {
        setAiDetectSwitchState(state);
    }

    /**
     * Clears the "new video data" query flag on the time ruler and hides the new-video tip,
     * passing the current permission so the tip can be updated consistently. It runs on PLAYING
     * and REFRESH, so any pending new-data prompt is dropped whenever playback starts or the list
     * refreshes.
     */
    public void resetVideoQuery() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        aovAssist.getTimeRuler().setQueryNewVideoData(false);
        visibilityAssist.updateNewVideoTip(false, presenter.getPermission());
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    @Override
    public void onVideoPlayStatus(CloudVideoPlayStatus status) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "onVideoPlayStatus,status:" + status.getStatus());
        // PREVIEW_PLAY, PLAYING and PLAY_RESUME count as playing. Every other status, PAUSE
        // included, sends false to the preview tracker below.
        boolean isPlaying = status.getStatus() == CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY || status.getStatus() == CloudVideoPlayStatus.PlayStatus.PLAYING || status.getStatus() == CloudVideoPlayStatus.PlayStatus.PLAY_RESUME;
        // This is sent on every status change, not only on changes of isPlaying, so the tracker
        // sees each transition.
        SmartImageQualityPreviewStateTracker.dispatchPreviewState(deviceId, SmartImageQualityScene.IN_CLOUD_DATA.getKey(), isPlaying);
        // The check is skipped while aiSpeedApplied is set or the image-quality assist is absent.
        // In those cases the last blocked value stays in force.
        if (isPlaying && imageQualityAssist != null && !aiSpeedApplied) {
            // 倍速播放或 AI 加速时，画质功能被阻塞
            boolean isPlayCloudDataAISpeed = presenter.isPlayCloudDataAISpeed();
            boolean isAISpeedCached = presenter.isAISpeedCached();
            // Any multiple other than exactly 1 counts as non-normal speed. For example, a last
            // multiple of 2 makes blocked true even when neither AI-speed flag is set, while a
            // multiple of 1 with both flags false gives false.
            boolean isPlayingMultipleNotNormal = presenter.getLastMultiple() != 1;
            boolean blocked = isPlayCloudDataAISpeed || isAISpeedCached || isPlayingMultipleNotNormal;
            imageQualityAssist.onPlaybackSpeedBlockedChanged(blocked);
        }

        // Statuses not listed below fall through to default and change nothing.
        switch (status.getStatus()) {
            case PREVIEW_PLAY:
                // A preview frame hides the controller and the loading indicator while showing
                // play-state 1.
                visibilityAssist.setControllerVisible(false, false, true);
                visibilityAssist.showPlayState(1, ResourceIds.playTip);
                visibilityAssist.setLoadingVisible(false);
                break;
            case PLAYING:
                visibilityAssist.showPlayState(2, ResourceIds.playTip);
                // Starting playback also drops any pending new-video prompt through
                // resetVideoQuery.
                resetVideoQuery();
                visibilityAssist.updatePlayButton(true, presenter.getPermission());

                // The inference session is reported only when both image-quality checks pass and
                // it has not yet been reported for this playback.
                if (isSmartImageQualitySupported2() && isSmartImageQualityStoreReady() && !inferencePlayed) {
                    inferencePlayed = true;
                    reportSession("inference_play");
                }
                break;
            case NETWORK_ERROR:
                // The list switches to the network-error empty state only when the device really
                // has no network. With a working connection the list is left as it is and only the
                // player shows the failure.
                if (!NetworkUtil.networkAvailable(getContext())) {
                    recyclerViewAssist.showEmptyState(CloudRecyclerViewAssist.EmptyState.NETWORK_ERROR);
                }
                // A non-empty status string from the presenter is shown as is. An empty or null
                // string falls back to the generic play-failed tip.
                if (TextUtils.isEmpty(status.getStatusStr())) {
                    visibilityAssist.showPlayState(3, ResourceIds.playFailedTip);
                } else {
                    visibilityAssist.showPlayStateText(3, status.getStatusStr());
                }
                visibilityAssist.setLoadingVisible(false);
                break;
            case ERROR:
                // An error stops playback before the failure text is shown, unlike NETWORK_ERROR,
                // which leaves playback alone.
                stopPlayback();
                if (TextUtils.isEmpty(status.getStatusStr())) {
                    visibilityAssist.showPlayState(3, ResourceIds.playFailedTip);
                } else {
                    visibilityAssist.showPlayStateText(3, status.getStatusStr());
                }
                visibilityAssist.setLoadingVisible(false);
                break;
            case PAUSE:
                visibilityAssist.showPlayState(4, ResourceIds.playStoppedTip);
                visibilityAssist.setLoadingVisible(false);
                break;
            case NO_DATA:
                recyclerViewAssist.showEmptyState(CloudRecyclerViewAssist.EmptyState.NO_DATA);
                visibilityAssist.setLoadingVisible(false);
                break;
            case OVER:
                // End of playback clears the per-playback state: the controller assist is reset,
                // the speed is restored, and inferencePlayed is cleared so the next playback can
                // report its inference session again.
                visibilityAssist.onPlayOver();
                cloudAssist2.reset();
                restoreSpeed();
                inferencePlayed = false;
                break;
            case ERROR_MSG:
                // Unlike ERROR, the status string is shown here without an empty check. It also
                // resets the same per-playback state as OVER.
                visibilityAssist.showPlayStateText(3, status.getStatusStr());
                visibilityAssist.setLoadingVisible(false);
                cloudAssist2.reset();
                restoreSpeed();
                inferencePlayed = false;
                break;
            case REFRESH:
                resetVideoQuery();
                break;
            case PLAY_PAUSE:
                // A pause from the presenter stops playback. The play-state text is not changed
                // here.
                stopPlayback();
                break;
            case PLAY_RESUME:
                // On resume only the timeline assist is refreshed. The image-quality preview state
                // was already sent above, because PLAY_RESUME counts as playing.
                aovAssist.refresh();
                break;
            case LOADING:
                // This branch locks the controls: it shows play-state 4 with the no-permission
                // tip, switches the list to the no-permission empty state, and disables actions,
                // speed and tags.
                visibilityAssist.showPlayState(4, ResourceIds.noPermissionTip);
                visibilityAssist.setLoadingVisible(false);
                recyclerViewAssist.showEmptyState(CloudRecyclerViewAssist.EmptyState.NO_PERMISSION);
                visibilityAssist.setActionsEnabled(false);
                visibilityAssist.setSpeedEnabled(false, false);
                visibilityAssist.setTagEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoViewClick(boolean isPlayView, boolean hasDefinedAISpeed, boolean isFullscreen) {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        if (!presenter.hasWatchPermission()) {
            visibilityAssist.setControllerVisible(false, false, true);
            return;
        }

        // While paused, a tap always shows the toolbar and passes false as the second argument. In
        // every other state a tap flips the current toolbar visibility and passes true.
        if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
            visibilityAssist.setToolbarShown(true, false);
        } else {
            visibilityAssist.setToolbarShown(!visibilityAssist.isToolbarShown(), true);
        }

        // The controller assist and fullscreen state are updated only on the permitted path, after
        // the toolbar decision.
        cloudAssist2.onVideoClicked();
        visibilityAssist.updateFullscreenState(isFullscreen);
    }

    @Override
    public void updateAITag(AIDetectConfigBean aiDetectConfigBean) {
        if (aiAssist != null) aiAssist.updateConfig(aiDetectConfigBean);
        visibilityAssist.updateAITag(aiDetectConfigBean);
        refreshAIDetectConfig(aiDetectConfigBean);
        if (storageListener != null) storageListener.onAiDeviceChanged(aiDetectConfigBean != null && aiDetectConfigBean.isAiDevice());
    }

    @Override
    public void updateAITimerRuler(List<AITimePieceBean> aiTimePieceBeanList) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        aovAssist.setAITimePieces(aiTimePieceBeanList);
    }

    @Override
    public void updateDayListView(int pDay, CloudDayBean currentDay, List<CloudDayBean> cloudDays) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        aovAssist.scrollToTime(currentDay.getCurrentStartDayTime());
        recyclerViewAssist.refreshList();
        cloudBottomBar.setCloudDay(currentDay);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
    }

    @Override
    public void showNoPermission() {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    @Override
    public void showNoCloudDataView(int day) {
        // Only the values 10002 and 0 also clear the presenter's selected day, by passing null.
        // For example, day 0 logs and clears the selection, then shows the empty view and sets
        // selectedIndex to 0, while day 5 skips the clearing and only updates the view and the
        // index.
        if (day == 10002 || day == 0) {
            Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "showNoCloudDataView, no cloud data");
            presenter.selectCloudDay(null);
        }
        visibilityAssist.showNoCloudData(day);
        // The index is stored before the control and banner refreshes run.
        selectedIndex = day;
        refreshCloudControls();
        updateRecommendBanner();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    @Override
    public void showAICloudDialog(String eventId) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        if (deviceRemoved) return;
        if (dialogAssist != null) dialogAssist.showAICloudDialog(eventId);
    }

    @Override
    public void showPlayPreviewBubble(boolean show, int type, String startTime, String endTime) {
    }

    @Override
    public void onViewFrameInfo(boolean isPreview, long frameTimeStamp, boolean showDuration) {
        if (isPreview) {
            // The incoming timestamp is multiplied by 1000 before seeking and formatting. For
            // example, 1500 becomes 1500000.
            final long timeStamp = frameTimeStamp * 1000L;
            // The seek always happens for a preview frame, whether or not the duration is shown.
            seekToTimestamp(timeStamp);
            if (showDuration) {
                // Formatting and the custom-assist update are wrapped so that a failure there only
                // prints a stack trace. The seek already done is kept.
                try {
                    visibilityAssist.setFrameTime(DateUtils.formatTime(timeStamp, deviceId));
                    if (cloudAssist != null) {
                        cloudAssist.update();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A non-preview frame shows play-state 3 with the frame-info failure tip and hides the
            // loading indicator.
            visibilityAssist.showPlayState(3, ResourceIds.frameInfoFailedTip);
            visibilityAssist.setLoadingVisible(false);
        }
    }
}
