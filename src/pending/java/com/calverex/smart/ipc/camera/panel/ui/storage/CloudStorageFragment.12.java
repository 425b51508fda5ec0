/*
 * Hosts the cloud storage screen, taking calls from its presenter, view helpers and dialogs. Every
 * recording request goes through startCloudRecordWithCallback, which shows a confirmation dialog
 * with the presenter's recording state. A wrapping callback runs its own step (a notice to
 * aovAssist, or stopping the local MP4) before passing the result to the caller. Full-screen
 * permission combines the presenter's package rule with the menu, popup and control state held by
 * visibilityAssist.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.app.Dialog;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.panelimpl.doorbell.bean.RecommendMiniAppBean;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import unnamed.CloudTimeRangeAssist;
import unnamed.DelayedTaskScheduler;

/**
 * 云存储界面
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener
        , CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    private final DelayedTaskScheduler stateHolder = new DelayedTaskScheduler();

    /**
     * Holds the menu, popup and control visibility that isFullScreenAllowed reads.
     */
    CloudControlAssist visibilityAssist;

    protected ICameraCloudPresenter presenter;

    /**
     * 窗口弹窗的助手
     */
    private CloudDialogAssist dialogAssist;

    /**
     * 日历助手
     */
    private CloudCalenderAssist calendarAssist;

    private ImageView animationImage;

    /**
     * 当前的设备ID
     */
    String deviceId;

    private boolean inferencePlayed = false;

    private boolean cloudEnabled = false;

    private GestureDetector gestureDetector;

    /**
     * Told when recording continues, and asked on stop whether playback should be restored.
     */
    private CloudTimeRangeAssist aovAssist;

    /**
     * 开启本地录像
     *
     * @param recordCallback
     */
    @Override
    public void startRecording(RecordCallback recordCallback) {
        // Both recording entry points delegate to the same confirmation flow.
        startCloudRecordWithCallback(recordCallback);
    }


    @Override
    public void beginRecording(RecordCallback callback) {
        startCloudRecordWithCallback(callback);
    }

    /**
     * The dialog is dismissed before the material is handled.
     */
    private void dismissAndApplyMaterial(Dialog dialog, RecommendMiniAppBean.Material material, View v) {
        dialog.dismiss();
        onMaterialClicked(material);
    }

    /**
     * Always returns true; only the confirm action clears the materials and closes the dialog, so
     * other actions leave it open.
     */
    private boolean handleConfirmClick(Dialog dialog, DialogBuilder builder, DialogBuilder.CLICK action) {
        if (action == DialogBuilder.CLICK.TYPE_CONFIRM) {
            clearMaterialsAndHideBanner();
            dialog.dismiss();
        }
        return true;
    }

    /**
     * 根据套餐以及控制栏状态来判断是否可以进入全屏
     *
     * @return
     */
    public boolean isFullScreenAllowed() {
        // A null presenter skips this package check. For example, with no presenter, both assists
        // set and only the control bar showing, the method returns true.
        if (presenter != null && !presenter.getCloudCustomListener().isSupportFullScreen()) {
            return false;
        }
        // calendarAssist is only checked for null here; its state is never read.
        if (visibilityAssist != null && calendarAssist != null) {
            return !visibilityAssist.isMenuShowing() && !visibilityAssist.isPopupShowing() && visibilityAssist.isControlShowing();
        }
        return false;

    }

    @Override
    public void switchDetectConfig(boolean defence) {
        // true opens the AI detection config; false opens the motion config.
        if (defence) {
            onViewClick(ViewVisibilityAssistBase.ViewAction.ACTION_AI_DETECT_CONFIG);
        } else {
            onViewClick(ViewVisibilityAssistBase.ViewAction.ACTION_MOTION_CONFIG);
        }
    }


    /**
     * Assumes dialogAssist, presenter and aovAssist are already set, because none is null-checked
     * here; recordCallback may be null.
     */
    public void startCloudRecordWithCallback(RecordCallback recordCallback) {
        dialogAssist.showRecordingConfirm(presenter.isRecording(), new RecordCallback() {

            @Override
            public void onContinue() {
                super.onContinue();
                // aovAssist is notified before the caller hears onContinue.
                aovAssist.onContinueRecord();
                if (recordCallback != null) {
                    recordCallback.onContinue();
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                // The local MP4 recording stops before the caller's onStop runs.
                presenter.stopCloudRecordLocalMP4();
                if (recordCallback != null) {
                    recordCallback.onStop();
                }
            }
        });
    }


    /**
     * Only onStop is overridden, so the caller's onContinue is never forwarded through this path.
     */
    public void recordAndRestoreOnStop(RecordCallback recordCallback) {
        startCloudRecordWithCallback(new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                // When a restore is needed, playback restarts and the caller's onStop is skipped.
                if (aovAssist.needsRestore()) {
                    restorePlayback(true);
                } else if (recordCallback != null) {
                    recordCallback.onStop();
                }
            }
        });
    }
}
