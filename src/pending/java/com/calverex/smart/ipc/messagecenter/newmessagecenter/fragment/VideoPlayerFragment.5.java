/*
 * Drives message-center video playback inside a Fragment: views are looked up under rootView, a
 * player controller is configured, and play/pause, mute and exit actions are routed through the
 * MediaPlayerController presenter. The presenter, messageBean, playbackSpeed, isAutoPlay and
 * displayMode are shared state read by those actions, and every presenter action returns early
 * while the presenter is null. rootView must be set before findViews, initPlayerController,
 * applyOrientation or initSmartImageQuality do anything useful. IOTC listeners collected in
 * listenerList are registered on the presenter later, once it exists. Orientation changes swap
 * top-bar buttons, the bottom bar height and the aspect-ratio layout, and smart image quality is
 * attached for the IN_MESSAGE scene with its purchase state queried asynchronously and applied on
 * the UI thread.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityUiController;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MessageMediaExtractor;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import unnamed.IdRes2;
import unnamed.Logger3;
import unnamed.MediaPlayerController;
import unnamed.SmartImageQualityScene;

/**
 * Video player fragment of the message center.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge,
        SmartImageQualityTTTCacheNotifier.Listener {

    // 布局 视图
    private View rootView;
    private ThingCameraView cameraView;
    private View controlBar;
    /**
     * Looked up in initPlayerController and set to player mode 0 there.
     */
    private NewVideoPlayerController playerController;
    private VideoTrialBannerView trialBanner;
    private SmartImageQualityViewAssist imageQualityAssist;
    private ImageView fullscreenButton;
    private ImageView backIcon;
    private ImageView closeButton;
    private View overlayView;

    private View bottomBar;
    /**
     * Hidden in landscape and shown again in portrait by applyOrientation.
     */
    private View closeButton2;

    private TextView speedText;
    private ImageButton muteButton;

    /**
     * Holds IOTC listeners until a presenter exists; clearPendingListeners registers each one on
     * the presenter and then empties the list.
     */
    private final List<IRegistorIOTCListener> listenerList = new ArrayList<>();

    private Handler handler;
    /**
     * Built by setupHandlers; when run it hides the controls.
     */
    private Runnable pendingTask;

    // 数据
    private String deviceId2;
    private CameraMessageBean messageBean;
    private MediaPlayerController presenter;
    /**
     * Receives onExitClicked after the video is stopped, so the container can handle navigation.
     */
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;

    // 状态
    private boolean isLoading = false;
    private final List<TextView> textViews = new ArrayList<>();

    // 功能标志
    private boolean canSeek = true;
    /**
     * Passed unchanged to presenter.play when resuming.
     */
    private int displayMode = 0;
    /**
     * Mute toggling is accepted only when this is exactly 1.0f.
     */
    private float playbackSpeed = 1.0f;               // 当前回放速度
    /**
     * Flipped by toggleMute; while playing, a true value turns audio off and a false value turns
     * it on, so true is the muted state.
     */
    private boolean isAutoPlay = true;

    /**
     * The handler is bound to the main looper, so pendingTask runs on the UI thread wherever it is
     * posted from.
     */
    private void setupHandlers() {
        handler = new Handler(Looper.getMainLooper());
        pendingTask = () -> hideControls();
    }

    /**
     * Pauses if playing; otherwise restarts from the beginning when playback is finished or
     * stopped, or else resumes through presenter.play.
     */
    private void togglePlayback() {
        if (presenter == null) {
            return;
        }

        if (isPlaying()) {
            pausePlayback();
        } else {
            // 检查视频是否结束（片段结束）
            if (presenter.isPlaybackFinished() || presenter.isPlaybackStopped()) {
                // Either end state restarts the same messageBean at offset 0 instead of resuming.
                Logger3.e("VideoPlayerFragment", "Video playback ended, restarting from beginning");
                // 从头开始重启播放
                startPlayback(messageBean, 0);
            } else {
                if (presenter != null) {
                    // Resources are reloaded whenever the player is not idle, e.g. isPlayerIdle
                    // false gives play(true, displayMode).
                    boolean reloadResources = !isPlayerIdle();
                    presenter.play(reloadResources, displayMode);
                }
            }
        }
    }

    /**
     * With no presenter the queued listeners are dropped, not kept; with one, each is registered
     * and the list is then cleared.
     */
    private void clearPendingListeners() {
        if (presenter == null) {
            listenerList.clear();
            return;
        }
        for (IRegistorIOTCListener listener : listenerList) {
            presenter.registerIotcListener(listener);
        }
        listenerList.clear();
    }

    /**
     * Requires rootView to be non-null; the control bar always starts hidden.
     */
    private void findViews() {
        // 在rootView内查找所有视图
        controlBar = rootView.findViewById(IdRes2.control_bar);
        backIcon = rootView.findViewById(IdRes2.back_icon);
        closeButton = rootView.findViewById(IdRes2.close_button);
        overlayView = rootView.findViewById(IdRes2.overlay_view);

        // 强制隐藏控制
        setViewVisibility(controlBar, View.GONE);
    }

    /**
     * Flips the mute flag and icon, then applies audio only if currently playing.
     */
    private void toggleMute() {
        // 检查presenter是否已初始化
        if (presenter == null) {
            return;
        }

        // 检查速度是否为1x - 如果不是，忽略操作
        if (playbackSpeed != 1.0f) {
            // At any speed other than 1x the flag and icon stay unchanged.
            Logger3.e("VideoPlayerFragment", "onMuteClick: Speed is not 1x, operation ignored.");
            return;
        }

        // 更新内部状态
        isAutoPlay = !isAutoPlay;

        // 更新图标
        setMuteIcon(isAutoPlay);

        // When not playing, only the flag and icon change here.
        if (isPlaying()) {
            // 应用音频控制
            if (isAutoPlay) {
                // Audio is turned off only if it is currently on.
                if (presenter.isAudioOn()) {
                    presenter.turnAudioOff();
                }
            } else {
                presenter.turnAudioOn();
            }
        }
    }

    /**
     * With no bean, speed text and mute button are shown; otherwise both follow the extracted
     * media type.
     */
    private void updateControlsForMedia(CameraMessageBean bean) {
        if (bean == null) {
            setViewVisibility(speedText, View.VISIBLE);
            setViewVisibility(muteButton, View.VISIBLE);
            return;
        }

        int mediaType = MessageMediaExtractor.getMediaType(bean);
        // For example, a type of 104 gives GONE for both controls, and any other type gives
        // VISIBLE.
        boolean isMJPEG = (mediaType == 104);
        int visibility = isMJPEG ? View.GONE : View.VISIBLE;

        setViewVisibility(speedText, visibility);
        setViewVisibility(muteButton, visibility);

        Logger3.e("VideoPlayerFragment", "updateControlsVisibilityForMediaType - mediaType: " + mediaType +
                ", isMJPEG: " + isMJPEG + ", visibility: " + visibility);
    }

    private void initPlayerController() {
        playerController = rootView.findViewById(IdRes2.video_player_controller);
        playerController.setPlayerMode(0);
        playerController.setDragTimeHintView(rootView.findViewById(IdRes2.drag_time_hint));
    }

    /**
     * Full screen is left first and the video stopped before the container is told, so it
     * navigates away from a stopped player.
     */
    private void onExitClick() {
        notifyFullScreenChanged(false);

        stopVideo();

        // 通知容器用户点击了退出 - 以处理实际的导航/销毁
        if (clickListener != null) {
            clickListener.onExitClicked();
        }
    }

    /**
     * Does nothing while rootView is null; loadingView is looked up again on each call.
     */
    private void applyOrientation(int orientation) {
        if (rootView == null) {
            return;
        }

        android.view.View loadingView = rootView.findViewById(IdRes2.loading_view);

        // Any value other than ORIENTATION_LANDSCAPE, including undefined, takes the portrait
        // branch.
        boolean isLandscape = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            // Landscape: 隐藏顶部栏按钮
            setViewVisibility(fullscreenButton, View.GONE);
            setViewVisibility(closeButton2, View.GONE);
            refreshLayoutIcons();
            setViewVisibility(loadingView, View.GONE);

            if (bottomBar != null) {
                // 减少进度条的高度以适应手机
                ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
                // Sets a fixed 90-pixel height with top and bottom margins of 12 pixels, keeping
                // the left and right margins.
                params.height = 90; // 更小的高度，单位为像素
                // Margins are changed only when the bar's layout params support them.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(
                            ((ViewGroup.MarginLayoutParams) params).leftMargin,
                            12,
                            ((ViewGroup.MarginLayoutParams) params).rightMargin,
                            12
                    );
                }
                bottomBar.setLayoutParams(params);
            }

            // 调整宽高比布局参数
            adjustLayoutParams(true);

        } else {
            setViewVisibility(fullscreenButton, View.VISIBLE);

            // Portrait: 显示所有按钮，恢复进度条
            bindScreenModeIcon();
            setViewVisibility(closeButton2, View.VISIBLE);
            refreshLayoutIcons();
            setViewVisibility(loadingView, View.VISIBLE);

            if (bottomBar != null) {
                ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
                // Portrait gives the height back to WRAP_CONTENT.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 使用 WRAP_CONTENT
                bottomBar.setLayoutParams(params);
            }

            // 恢复宽高比布局参数
            adjustLayoutParams(false);
        }
    }

    /**
     * Returns early if the quality view is absent; otherwise shows it or hides it according to
     * canSeek.
     */
    private void initSmartImageQuality() {
        SmartImageQualityView view = rootView.findViewById(IdRes2.smart_image_quality_view);
        if (view == null) {
            return;
        }

        // When canSeek is false, no assist is created and the trial banner is not bound.
        if (!canSeek) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);
        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        imageQualityAssist = new SmartImageQualityViewAssist();
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(deviceId2);
        // virtual is true only when the device bean is found and reports itself virtual.
        boolean virtual = deviceBean != null && deviceBean.isVirtual();
        imageQualityAssist.attach(
                view,
                controller,
                deviceId2,
                SmartImageQualityScene.IN_MESSAGE,
                this,
                virtual
        );
        // The IN_CLOUD_DATA scene is linked as an off scene for this assist.
        imageQualityAssist.setLinkedOffScenes(SmartImageQualityScene.IN_CLOUD_DATA);
        // The support query runs only for non-virtual devices.
        if (!virtual) {
            new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE)
                    .querySupport(new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
                        @Override
                        public void onSuccess(
                                @androidx.annotation.NonNull SmartImageQualityTTTStore.SmartImageQualityState state) {
                            // The callback can arrive after the fragment is detached; a null
                            // activity drops the result.
                            if (getActivity() == null) {
                                return;
                            }
                            // The result is applied on the UI thread because it updates views.
                            getActivity().runOnUiThread(() -> updatePurchase(state));
                        }

                        private void updatePurchase(
                                SmartImageQualityTTTStore.SmartImageQualityState state) {
                            // Guards against the assist being cleared before the callback runs.
                            if (imageQualityAssist != null) {
                                imageQualityAssist.updatePurchaseStatus(state.purchased);
                            }
                        }
                    });
        }
        // Bound to the same device and IN_MESSAGE scene; its activate click calls
        // requestCloudStorageUrl.
        trialBanner = rootView.findViewById(IdRes2.trial_banner);
        if (trialBanner != null) {
            trialBanner.bindTrialCache(deviceId2, SmartImageQualityScene.IN_MESSAGE);
            trialBanner.syncWithToolbar(true);
            trialBanner.setOnActivateClickListener(this::requestCloudStorageUrl);
        }
    }
}
