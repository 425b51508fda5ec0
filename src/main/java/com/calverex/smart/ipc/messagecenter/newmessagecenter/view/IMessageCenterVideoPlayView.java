/*
 * The message video player as its controller (MediaPlayerController) drives it: playback states
 * and progress, the sound state, status texts, the cloud status and banner, snapshots, download
 * progress, toasts, and resets.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.Map;

public interface IMessageCenterVideoPlayView {

    void resetPlayer();

    void releaseProgressView();

    void showErrorState();

    void onPlaybackStatus(int status);

    void finishActivity();

    void initUi();

    void clearState();

    void onCloudStatus(CloudStatusBean status);

    void onStatusText(String message);

    void onVoiceStateChanged(boolean isMuted);

    void onBannerUpdate(CameraCloudBannerBean banner);

    void onPlayerStateChanged(VideoPlayerController.PlayState state);

    void onPaused();

    void onPlaybackReady();

    void onSnapShootResult(boolean success, String str);

    void showDownloadProgress(int progress);

    void showToast(int resId);

    void stopPlay();

    void updatePlayProgress(Map<String, Long> progressInfo);

    void showLoadingDialog();
}
