/*
 * Controller of the message video player: it plays a message's video file, cloud clip or processed
 * video through the camera SDK's message video player (IThingCloudVideo), from a start second,
 * pauses, resumes, seeks (a new play from that second), stops, mutes and sets the speed, and tells
 * its view each state: START/PAUSE/RESUME/STOP, ready, paused, progress and the sound state. The
 * several names its callers use for one action (play/startPlay/resumeWithMode, ...) lead to the
 * same steps. A play with previewOnly loads the clip and leaves it paused.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.ThingCloudVideo;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaPlayerController {
    private final Context context;
    private final IMessageCenterVideoPlayView view;
    private final IThingCloudVideo player = new ThingCloudVideo();
    private final List<IRegistorIOTCListener> listeners = new ArrayList<>();
    private final Set<String> commands = new LinkedHashSet<>();
    private String devId;
    private String url;
    private String encryptKey;
    private MediaProcessOption option;
    private int position;
    private boolean playing;
    private boolean started;
    private boolean stopped;
    private boolean finished;
    private boolean muted;
    private boolean multiCamera;
    private float speed = 1f;

    public MediaPlayerController(Context context, String devId, IMessageCenterVideoPlayView view) {
        this.context = context;
        this.devId = devId;
        this.view = view;
    }

    public void bindDevice(String devId) {
        this.devId = devId;
    }

    public void prepareDevice(String devId) {
        this.devId = devId;
    }

    public void setMultiCameraMode(boolean multiCamera) {
        this.multiCamera = multiCamera;
    }

    public IThingCloudVideo getCloudVideo() {
        return player;
    }

    public int getSdkProvider() {
        return 2;
    }

    private void start(String url, int startSecond, String key, MediaProcessOption option, boolean previewOnly) {
        if (TextUtils.isEmpty(url)) {
            view.showErrorState();
            return;
        }
        this.url = url;
        this.encryptKey = key;
        this.option = option;
        this.position = Math.max(0, startSecond);
        finished = false;
        stopped = false;
        player.playVideo(url, position, key, option, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playing = true;
                started = true;
                view.onPlayerStateChanged(VideoPlayerController.PlayState.START);
                view.onPlaybackReady();
                reportProgress();
                if (previewOnly) {
                    pause();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                playing = false;
                view.showErrorState();
            }
        });
    }

    private void reportProgress() {
        Map<String, Long> info = new HashMap<>();
        info.put("duration", 0L);
        info.put("progress", (long) position * 1000);
        view.updatePlayProgress(info);
    }

    private void pause() {
        if (!playing) {
            return;
        }
        player.pauseVideo(null);
        playing = false;
        view.onPlayerStateChanged(VideoPlayerController.PlayState.PAUSE);
        view.onPaused();
    }

    private void resume() {
        if (playing || url == null) {
            return;
        }
        if (stopped || finished) {
            start(url, 0, encryptKey, option, false);
            return;
        }
        player.resumeVideo(null);
        playing = true;
        view.onPlayerStateChanged(VideoPlayerController.PlayState.RESUME);
    }

    private void stop() {
        if (url == null) {
            return;
        }
        player.stopVideo(null);
        playing = false;
        stopped = true;
        view.onPlayerStateChanged(VideoPlayerController.PlayState.STOP);
    }

    public void playMessageVideo(String url, int startSecond, String encryptKey, boolean previewOnly) {
        start(url, startSecond, encryptKey, null, previewOnly);
    }

    public void playCloudVideo(String fileId, int startSecond, boolean previewOnly) {
        start(fileId, startSecond, null, null, previewOnly);
    }

    public void playProcessedVideo(String fileId, String name, MediaProcessOption option) {
        start(fileId, 0, null, option, false);
    }

    public void playVideo(String url, String encryptKey) {
        start(url, 0, encryptKey, null, false);
    }

    public void playFile(String fileId) {
        start(fileId, 0, null, null, false);
    }

    public void playFrom(int startSecond, String mediaId) {
        start(mediaId, startSecond, null, null, false);
    }

    public void play(String fileId, int startSecond, boolean previewOnly) {
        start(fileId, startSecond, null, null, previewOnly);
    }

    /** Resumes; with reload the current clip starts again at its kept position. */
    public void play(boolean reload, int mode) {
        if (reload && url != null) {
            start(url, position, encryptKey, option, false);
        } else {
            resume();
        }
    }

    public void startPlay(String fileId) {
        if (fileId != null && !fileId.equals(url)) {
            start(fileId, 0, null, null, false);
        } else {
            resume();
        }
    }

    public void startPlay(int mode) {
        resume();
    }

    public void stopPlay(String fileId) {
        stop();
    }

    public void stopPlay(int mode) {
        stop();
    }

    public void seekFilePlayback(String fileId, int second, boolean keepPlaying) {
        start(fileId, second, null, option, !keepPlaying);
    }

    public void seekMessagePlayback(String fileId, int second, boolean keepPlaying) {
        start(fileId, second, null, option, !keepPlaying);
    }

    public void seekCloudPlayback(String url, int second, String encryptKey, boolean keepPlaying) {
        start(url, second, encryptKey, option, !keepPlaying);
    }

    public void pauseWithMode(int mode) {
        pause();
    }

    public void resumeWithMode(boolean restart, int mode) {
        if (restart) {
            resume();
        } else if (url != null) {
            start(url, position, encryptKey, option, false);
        }
    }

    public void savePlayState(int mode) {
        pause();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
    }

    public void onDestroy() {
        stop();
        player.destroy();
        listeners.clear();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isRunning() {
        return url != null && !stopped && !finished;
    }

    public boolean isPlaybackFinished() {
        return finished;
    }

    public boolean isPlaybackStopped() {
        return stopped;
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
        player.setMute(muted, null);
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

    public void setPlaySpeed(float speed) {
        this.speed = speed;
        player.setPlaySpeed(speed, null);
    }

    public void cancelDownload() {
        view.releaseProgressView();
    }

    public void addIOTCListener(IRegistorIOTCListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerIotcListener(IRegistorIOTCListener listener) {
        addIOTCListener(listener);
    }

    public void applyCommandOn(int channel, String name) {
        commands.add(name);
    }

    public void applyCommandOff(int channel, String name) {
        commands.remove(name);
    }

    public void startCommand(String url, String name) {
        commands.add(name);
    }

    public void stopCommand(String url, String name) {
        commands.remove(name);
    }
}
