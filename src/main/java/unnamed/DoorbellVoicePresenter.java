/*
 * Loads doorbell voice choices through DoorbellVoiceModel, shows them in DoorbellVoiceSetActivity,
 * plays a chosen clip and saves the chosen voice id. The model gets this presenter's mHandler, so
 * its replies come back as messages to handleMessage, which hides loading and redraws the list.
 * Playback runs download, then optional decryption, then a new AudioPlayer, and only one player is
 * kept at a time. The model must be released through onDestroy.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.audiomanager.player.AudioPlayer;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;
import com.calverex.smart.ipc.panelmore.activity.DoorbellVoiceSetActivity;

import java.io.File;

import kotlin.Unit;

public class DoorbellVoicePresenter extends BasePresenter {
    private static final String TAG = DoorbellVoicePresenter.class.getSimpleName();
    private    DoorbellVoiceSetActivity activity;
    private    Context context;
    private DoorbellVoiceModel model;
    private    DownloadHelper audioDownloader;
    private    AudioPlayer audioPlayer;
    private boolean destroyed;

    /**
     * Draws the list at once, then shows a toast when the model reports a negative selected id.
     */
    public DoorbellVoicePresenter(Context context, DoorbellVoiceSetActivity activity, String devId){
        super(context);
        this.activity =activity;
        this.context =context;
        this.model = new DoorbellVoiceModel(context, devId, mHandler);
        showVoiceInfo();
        if (model.getSelectedVoiceId() < 0) {
            ToastUtil2.showToast(context, R.string.ipc_message_below_background);
        }
    }

    private void showVoiceInfo() {
        activity.showVoices(model.getVoiceInfo(), model.getSelectedVoiceId());
    }

    /**
     * 播放音频
     * @param audioBean 音频信息
     */
    public void playAudio(AudioBean audioBean) {
        activity.showLoading();
        // The downloader is created on the first play and reused for every later download.
        if (audioDownloader == null){
            audioDownloader = new DownloadHelper(context);
        }
        // The three callbacks handle progress, success with the local path, and failure; progress
        // is dropped, and both other paths hide the loading shown above.
        audioDownloader.download(audioBean.getUrl(),
                progress -> ignoreProgress(progress),
                path -> onDownloaded(audioBean, path),
                        (msg, errorCode) -> onDownloadFailed(msg, errorCode
        ));
    }

    private Unit onDownloaded(AudioBean audioBean, String path) {
        if (destroyed) {
            return null;
        }
        activity.hideLoading();

        playAudio(audioBean, path);

        return null;
    }

    private void playAudio(AudioBean audioBean, String path) {
        // An empty key means the downloaded file is played as it is; otherwise FileDecryptor2
        // supplies the file, and a null or missing result leads to the error toast instead of
        // playback.
        File file =TextUtils.isEmpty(audioBean.getEncryption().getKey()) ? new File(path) :
                FileDecryptor2.decryptFile(context, new File(path), audioBean.getEncryption().getKey());

        if (file != null && file.exists()) {
            // Any earlier player is stopped before a new one is built, so two clips never play
            // through this presenter at once.
            stopPlay();
            audioPlayer = new AudioPlayer(context);
            audioPlayer.setPlayStateChangeListener(new AudioPlayer.PlayStateChangeListener() {
                @Override
                public void onComplete() {
                    stopPlay();
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onPlayStateChanged(boolean isPlaying) {
                    if (isPlaying) {
                        activity.showPlayingVoice(audioBean);
                    }else {
                        activity.showPlayingVoice(null);
                    }
                }
            });
            audioPlayer.play(file.getAbsolutePath());
        } else {
            ToastUtil2.showErrorToast(context, R.string.audio_play_failed);
        }
    }

    public void stopPlay() {
        // Only acts when a player exists and its isPlaying() returns true, so playAudio can call it
        // before every new clip even when nothing is playing.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.setPlayStateChangeListener(null);
            audioPlayer.stop();
            activity.showPlayingVoice(null);
        }
    }


    /**
     * Progress is not shown; returning null satisfies the Unit return type of the callback.
     */
    private static Unit ignoreProgress(Float progress) {
        return null;
    }

    private Unit onDownloadFailed(String msg, Integer errorCode) {
        if (destroyed) {
            return null;
        }
        activity.hideLoading();
        ToastUtil2.showErrorToast(context, R.string.audio_play_failed);
        return null;
    }

    public void setVoiceId(long voiceId) {
        // Loading is hidden only in handleMessage, so it stays visible until the model posts one
        // of the handled messages.
        activity.showLoading();
        model.setSelectedVoiceId(voiceId);
    }

    public long getVoiceId() {
        return model.getSelectedVoiceId();
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // All three handled codes hide loading and redraw from the model; 102 also shows a success
        // toast and closes the screen, 103 shows a failure toast, and every message still goes on
        // to the base handler.
        switch (msg.what) {
            case 101:
                activity.hideLoading();
                showVoiceInfo();
                break;
            case 102:
                activity.hideLoading();
                showVoiceInfo();
                ToastUtil2.showToast(activity, R.string.ipc_device_msg_success);
                activity.finishActivity();
                break;
            case 103:
                activity.hideLoading();
                showVoiceInfo();
                ToastUtil2.showToast(activity, R.string.common_failure);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        stopPlay();
        super.onDestroy();
        // The model is released after the base teardown.
        model.onDestroy();
    }

}
