/*
 * Plays a camera message's video in one of two modes: a device message video by index, or a cloud
 * file by id. Both modes hand the request to the presenter. Each play call first resets the shared
 * fields (displayMode, isMessageMode, fileId, progress, isPaused) so that they describe the newest
 * playback. The fragment also slides the control bar in and out, and asks a cloud camera created
 * through a located service for its storage URL config, with the reply arriving in a callback.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import java.util.Map;

import unnamed.MediaPlayerController;
import unnamed.NonceGenerator;
import unnamed.PlaybackDefaults;
import unnamed.ServiceLocator;

/**
 * 视频播放器Fragment
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge,
        SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * May still be null after initPlayerIfNeeded, so each use is guarded.
     */
    private NewVideoPlayerController playerController;
    private MediaPlayerController presenter;

    private View rootView;
    private String deviceId3 = "";
    private String cameraId = "";
    private String fileId = "";
    private ThingCameraView cameraView;
    private ThingMultiCameraViewV2 multiCameraView;

    /**
     * Set to 0 by playMessage and to 2 by playCloudMessage.
     */
    private int displayMode = 0;
    private int progress = 0;
    private CameraMessageBean messageBean;
    /**
     * False for device message playback and true for cloud playback. fileId is cleared or set at
     * the same time.
     */
    private boolean isMessageMode = false;
    private boolean isPaused = false;
    /**
     * True only between the start and end callbacks of the current control bar animation.
     */
    private boolean isAnimating = false;
    /**
     * Combined as isBound && !isAutoPlay for the presenter's last argument. With the default
     * isAutoPlay true this is always false, whatever isBound is.
     */
    private boolean isBound = false;
    private boolean isAutoPlay = true;
    private LinearLayout controlBar2;

    /**
     * Resets the mode fields and stores the bean before any view or player work, so later steps
     * read the new message.
     */
    private void playMessage(CameraMessageBean bean, int index) {
        displayMode = 0;
        isMessageMode = false;
        this.fileId = "";
        this.messageBean = bean;
        updateControlsForMedia(bean);
        bindMessageInfo(bean);

        showLoading();
        initPlayerIfNeeded();

        // Only moves the player position when initialisation produced a controller.
        if (playerController != null) {
            playerController.setPosition(index);
        }
        // Records the start index and clears the pause flag, so a new video never inherits the
        // previous pause.
        progress = index;
        isPaused = false;
        // 最后一个参数：已绑定且非自动播放
        presenter.playMessageVideo(
                deviceId3,
                index,
                cameraId,
                isBound && !isAutoPlay);

    }

    /**
     * Unlike playMessage, this shows the root and camera views directly and does not call
     * bindMessageInfo.
     */
    private void playCloudMessage(CameraMessageBean bean, String cloudFileId, int index) {
        displayMode = 2;
        isMessageMode = true;
        this.fileId = cloudFileId;
        this.messageBean = bean;
        updateControlsForMedia(bean);
        showLoading();
        setViewVisibility(rootView, View.VISIBLE);
        setViewVisibility(cameraView, View.VISIBLE);

        initPlayerIfNeeded();

        if (playerController != null) {
            playerController.setPosition(index);
        }

        progress = index;
        isPaused = false;
        presenter.playCloudVideo(
                cloudFileId,
                index,
                isBound && !isAutoPlay
        );
    }

    private void updateMultiCameraData(String deviceId, Map<Integer, String> deviceNameMap) {
        // Does nothing without a multi-camera view, and keeps the old data source when the built
        // names string is empty.
        if (multiCameraView == null) return;

        String namesJson = buildNamesJson(deviceNameMap);
        if (!TextUtils.isEmpty(namesJson)) {
            multiCameraView.setMultiCameraViewDataSource(namesJson);
        }
    }

    private void requestCloudStorageUrl(String devId) {
        AbsCameraBizService service = (AbsCameraBizService) ServiceLocator
                .getService(AbsCameraBizService.class.getName());
        // With no registered service, no request is sent and the callback is never called.
        if (service == null) {
            return;
        }
        IThingCloudCamera cameraInstance = service.createCloudCameraInside(devId);
        // A fresh nonce is generated for every request. The home id is turned into a string by
        // concatenation.
        String nonce = NonceGenerator.generate();

        cameraInstance.getCloudStorageUrlConfig(true, "" + FamilyManagerUtils.getCurrentHomeId(), devId, nonce, ThingUtil.getLang(PlaybackDefaults.getAppContext()), new CloudStorageUrlCallback(this));
    }

    private void animateControlBar(int animationResId, int visibility) {
        // Skips the animation when there is no bar or the fragment has no context.
        if (controlBar2 == null || getContext() == null) {
            return;
        }

        // Cancels any running animation first and resets the flag, so a show and a hide never
        // overlap.
        controlBar2.clearAnimation();
        isAnimating = false;

        // When showing, the bar is made visible and raised before animating. When hiding, it stays
        // visible during the animation.
        if (visibility == View.VISIBLE) {
            controlBar2.setVisibility(View.VISIBLE);
            controlBar2.bringToFront();
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;

                // 非显示动画结束后隐藏控制栏
                if (visibility != View.VISIBLE) {
                    controlBar2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        controlBar2.startAnimation(animation);
    }

    private void applyPlayerView(String playerView, View anchorView) {
        // Only playerView is passed on to applyPlaybackSpeed.
        applyPlaybackSpeed(playerView);
    }
}
