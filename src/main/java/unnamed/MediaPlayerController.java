/*
 * Presenter of the message video player: it drives the message-center video model
 * (NewMsgCenterVideoPlayModel, on the camera SDK's message video player) for one camera and tells
 * its view what the model reports on its handler: START/PAUSE/RESUME/STOP, ready, paused, the
 * progress, the end of a clip, snapshots and downloads (the progress dialog). A message's video
 * (url and key) plays through the model's play, a cloud message's files through playFrom; seeks
 * replay the current source from the second asked. The player's download button reaches the
 * model's download forms under other names: a message video with smart quality on (or cached) is
 * downloaded with its AI-processed copy (playVideo/startCommand: downloadVideo), without it plainly
 * (stopCommand: downloadVideoMessage); cloud files likewise (playFile/startPlay(String):
 * downloadVideoMessageWithJson, stopPlay(String): downloadVideoMessageWithFileInfo), a processed
 * file with its options and cover name (playProcessedVideo: download). The snapshot button's
 * playFrom(rotation, name) and applyCommandOff take a snapshot, applyCommandOn an enhanced one,
 * into the save folder. The several names its callers use for one play action
 * (play/startPlay/resumeWithMode, ...) lead to the same steps.
 * A play with previewOnly loads the clip and leaves it paused once it has started.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;
import com.calverex.smart.ipc.messagecenter.model.BaseMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.NewMsgCenterVideoPlayModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPlayerController {
    private final IMessageCenterVideoPlayView view;
    private final NewMsgCenterVideoPlayModel model;
    /**
     * Listeners this presenter registered on the model, kept so onDestroy can unregister each one
     * before the model is destroyed.
     */
    private final List<IRegistorIOTCListener> listeners = new ArrayList<>();
    private String url;
    /**
     * Start second of the current source, never negative; set only by begin, not by progress
     * reports, so a reload or re-seek goes back to the second last started from or sought to, not
     * to where playback has reached.
     */
    private int position;
    /**
     * One-shot: cleared by the first successful start report, which then pauses the model.
     */
    private boolean previewOnly;
    /**
     * Set only from the model's reports in handleMessage, not when a call is made, so it lags
     * behind the calls.
     */
    private boolean playing;
    /**
     * Set by the first successful start report and never cleared.
     */
    private boolean started;
    /**
     * stopped and finished are cleared by each begin; resume uses them to replay from the start
     * instead of resuming.
     */
    private boolean stopped;
    private boolean finished;
    private boolean muted;
    private boolean multiCamera;

    public MediaPlayerController(Context context, String devId, IMessageCenterVideoPlayView view) {
        this.view = view;
        // The handler is on the main looper, so handleMessage and every view call run on the main
        // thread.
        SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this::handleMessage);
        this.model = new NewMsgCenterVideoPlayModel(context, devId == null ? "" : devId, handler);
    }

    public void bindDevice(String devId) {
        // A null id is ignored and the device already set is kept.
        if (devId != null) {
            model.setDeviceId(devId);
        }
    }

    public void prepareDevice(String devId) {
        bindDevice(devId);
    }

    public void setMultiCameraMode(boolean multiCamera) {
        this.multiCamera = multiCamera;
    }

    public IThingCloudVideo getCloudVideo() {
        return model.getCloudVideo();
    }

    public int getSdkProvider() {
        return 2;
    }

    /**
     * Shared by every play and seek: an empty source shows the error state and returns false, so
     * the model is not called; otherwise the source is kept and the start clamped, e.g.
     * startSecond -5 gives position 0.
     */
    private boolean begin(String source, int startSecond, boolean previewOnly) {
        if (TextUtils.isEmpty(source)) {
            view.showErrorState();
            return false;
        }
        url = source;
        position = Math.max(0, startSecond);
        this.previewOnly = previewOnly;
        finished = false;
        stopped = false;
        return true;
    }

    private boolean handleMessage(Message msg) {
        // In each case below, a status of 0 is treated as success.
        int status = BaseMessageCenterModel.statusOf(msg);
        switch (msg.what) {
            // Two start codes share this branch. A failed start clears playing and shows the error
            // state, leaving started as it was.
            case 10101:
            case 11014:
                if (status != 0) {
                    playing = false;
                    view.showErrorState();
                    break;
                }
                playing = true;
                started = true;
                view.onPlayerStateChanged(VideoPlayerController.PlayState.START);
                view.onPlaybackReady();
                // The first progress report has duration 0 and progress in milliseconds, e.g. a
                // start at second 12 reports 12000 until the model's own reports arrive.
                reportProgress(0L, (long) position * 1000);
                // A preview pauses right after it starts, and only once, since the flag is cleared
                // first; the model's pause report then arrives as its own message.
                if (previewOnly) {
                    previewOnly = false;
                    model.pause();
                }
                break;
            case 10102:
                if (status == 0) {
                    playing = false;
                    view.onPlayerStateChanged(VideoPlayerController.PlayState.PAUSE);
                    view.onPaused();
                }
                break;
            case 10103:
                if (status == 0) {
                    playing = true;
                    view.onPlayerStateChanged(VideoPlayerController.PlayState.RESUME);
                }
                break;
            case 10104:
                if (status == 0) {
                    playing = false;
                    stopped = true;
                    view.onPlayerStateChanged(VideoPlayerController.PlayState.STOP);
                }
                break;
            case 10115:
                // End of clip: playing is cleared whatever the status, finished is set only on
                // status 0, and the view is not told.
                playing = false;
                finished = status == 0;
                break;
            case 10100:
                if (msg.obj instanceof Map) {
                    Map<?, ?> info = (Map<?, ?>) msg.obj;
                    Object progress = info.get("progress");
                    Object duration = info.get("duration");
                    // Values that are missing or not Long are reported as 0.
                    reportProgress(duration instanceof Long ? (Long) duration : 0L,
                            progress instanceof Long ? (Long) progress : 0L);
                }
                break;
            case 10106:
                // A nonzero status closes the progress view instead of opening the dialog.
                if (status == 0) view.showLoadingDialog(); else view.releaseProgressView();
                break;
            case 10107:
                // Only an Integer obj is passed on as the download progress; anything else is
                // ignored.
                if (msg.obj instanceof Integer) view.showDownloadProgress((Integer) msg.obj);
                break;
            case 10108:
            case 10109:
                view.releaseProgressView();
                break;
            case 11012:
                // String.valueOf turns a null obj into the text "null".
                view.onSnapShootResult(true, String.valueOf(msg.obj));
                break;
            case 11013:
                view.onSnapShootResult(false, null);
                break;
            // Codes not listed are reported as not handled.
            default:
                return false;
        }
        return true;
    }

    private void reportProgress(long duration, long progressMs) {
        Map<String, Long> info = new HashMap<>();
        info.put("duration", duration);
        info.put("progress", progressMs);
        view.updatePlayProgress(info);
    }

    private void pause() {
        // A pause before the model has reported a start does nothing.
        if (playing) {
            model.pause();
        }
    }

    private void resume() {
        if (playing || url == null) {
            return;
        }
        // After a stop or the end of a clip, resume replays from second 0 through seek rather than
        // calling the model's resume.
        if (stopped || finished) {
            seek(0, false);
            return;
        }
        model.resume();
    }

    private void stop() {
        if (url != null) {
            model.stop(url);
        }
    }

    private void seek(int second, boolean previewOnly) {
        if (url == null) {
            return;
        }
        // Re-running begin with the kept url clears stopped and finished and sets the preview
        // flag; url is non-null here only after a begin that passed the empty check, so this begin
        // does not fail.
        begin(url, second, previewOnly);
        model.seekTo(position);
    }

    public void playMessageVideo(String url, int startSecond, String encryptKey, boolean previewOnly) {
        if (begin(url, startSecond, previewOnly)) {
            // position, not startSecond, is passed, so a negative start plays from 0.
            model.play(url, position, encryptKey);
        }
    }

    public void playCloudVideo(String fileInfo, int startSecond, boolean previewOnly) {
        if (begin(fileInfo, startSecond, previewOnly)) {
            model.playFrom(fileInfo, position);
        }
    }

    public void playProcessedVideo(String fileInfo, String name, MediaProcessOption option) {
        model.download(fileInfo, name, option);
    }

    public void playVideo(String url, String encryptKey) {
        if (!TextUtils.isEmpty(url)) {
            model.downloadVideo(url, encryptKey);
        }
    }

    public void playFile(String fileInfo) {
        model.downloadVideoMessageWithJson(fileInfo);
    }

    /** A snapshot, turned by rotation, into the save folder under name. */
    public void playFrom(int rotation, String name) {
        // The file name is name, an underscore, the current milliseconds and ".jpg", e.g. "door"
        // at millis 1234 gives door_1234.jpg; a null name gives "null_1234.jpg".
        model.snapshot(rotation, new File(DownloadType.SAVE_DIR,
                name + "_" + System.currentTimeMillis() + ".jpg").getPath());
    }

    public void play(String fileInfo, int startSecond, boolean previewOnly) {
        playCloudVideo(fileInfo, startSecond, previewOnly);
    }

    /** Resumes; with reload the current clip starts again at its kept position. */
    public void play(boolean reload, int mode) {
        if (reload) {
            // A reload goes through seek, which clears stopped and finished, so the clip plays
            // again from position with preview off.
            seek(position, false);
        } else {
            resume();
        }
    }

    public void startPlay(String fileInfo) {
        model.downloadVideoMessageWithJson(fileInfo);
    }

    public void startPlay(int mode) {
        resume();
    }

    public void stopPlay(String fileInfo) {
        model.downloadVideoMessageWithFileInfo(fileInfo);
    }

    public void stopPlay(int mode) {
        stop();
    }

    public void seekFilePlayback(String fileId, int second, boolean keepPlaying) {
        // keepPlaying false makes the seek a preview: the clip is loaded, then paused at its first
        // start report.
        seek(second, !keepPlaying);
    }

    public void seekMessagePlayback(String fileId, int second, boolean keepPlaying) {
        seek(second, !keepPlaying);
    }

    public void seekCloudPlayback(String url, int second, String encryptKey, boolean keepPlaying) {
        seek(second, !keepPlaying);
    }

    public void pauseWithMode(int mode) {
        pause();
    }

    public void resumeWithMode(boolean restart, int mode) {
        // restart true resumes where it was paused (or replays from 0 after a stop or end); false
        // re-seeks to the kept position.
        if (restart) {
            resume();
        } else {
            seek(position, false);
        }
    }

    public void savePlayState(int mode) {
        // Nothing is stored beyond the pause; position already holds the second the clip was last
        // started from.
        pause();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        model.onResume();
    }

    public void onDestroy() {
        // Each listener is unregistered before the model is destroyed, and the list is emptied.
        for (IRegistorIOTCListener listener : listeners) {
            model.unregisterListener(listener);
        }
        listeners.clear();
        model.onDestroy();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isRunning() {
        // True from a successful begin until a stop report or the end of the clip.
        return url != null && !stopped && !finished;
    }

    public boolean isPlaybackFinished() {
        return finished;
    }

    public boolean isPlaybackStopped() {
        return stopped;
    }

    private void setMuted(boolean muted) {
        // The flag and the view change at once, without waiting for the model: 1 mutes the model,
        // 0 unmutes it.
        this.muted = muted;
        model.setMuteState(muted ? 1 : 0);
        view.onVoiceStateChanged(muted);
    }

    public void enableSound() {
        setMuted(false);
    }

    public void disableSound() {
        setMuted(true);
    }

    public boolean isSoundOn() {
        return !muted;
    }

    public void turnAudioOn() {
        setMuted(false);
    }

    public void turnAudioOff() {
        setMuted(true);
    }

    public boolean isAudioOn() {
        return !muted;
    }

    public void setPlaySpeed(int speed) {
        model.setPlaySpeed(speed);
    }

    public void cancelDownload() {
        model.cancelDownload();
    }

    public void addIOTCListener(IRegistorIOTCListener listener) {
        // Null and duplicate listeners are ignored, so each one is registered with the model once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            model.registerListener(listener);
        }
    }

    public void registerIotcListener(IRegistorIOTCListener listener) {
        addIOTCListener(listener);
    }

    /** An enhanced snapshot, turned by rotation, into the save folder. */
    public void applyCommandOn(int rotation, String name) {
        model.snapshotWithEnhanced(rotation, DownloadType.SAVE_DIR);
    }

    public void applyCommandOff(int rotation, String name) {
        playFrom(rotation, name);
    }

    public void startCommand(String url, String encryptKey) {
        playVideo(url, encryptKey);
    }

    public void stopCommand(String url, String encryptKey) {
        // An empty url does nothing; otherwise the message video is downloaded plainly, without
        // the processed copy.
        if (!TextUtils.isEmpty(url)) {
            model.downloadVideoMessage(url, encryptKey);
        }
    }
}
