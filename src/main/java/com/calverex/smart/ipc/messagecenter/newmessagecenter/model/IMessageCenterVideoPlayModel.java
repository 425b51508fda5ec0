/*
 * Defines the contract a message-center video player model must meet: playback control, seeking,
 * speed, volume and mute, snapshots, downloads, listener registration, lifecycle calls and state
 * queries. Most members are abstract, so an implementing class supplies the behaviour. The few
 * default methods either forward to an abstract member (playVideo to startPlay, onStatusChanged to
 * updateStatus, stopVideo to stop) or only run Tracer.trace and Tracer.flush calls. Callers can
 * therefore use the default entry points without knowing how an implementation plays, updates
 * status or stops.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import androidx.annotation.Nullable;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;

import unnamed.Tracer;

/**
 * Implementations must provide every abstract member below; the default methods rely on startPlay,
 * updateStatus and stop being implemented.
 */
public interface IMessageCenterVideoPlayModel {

    @Nullable
    default IThingCloudVideo getCloudVideo() {
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        // This is the only return path of the default body, so no IThingCloudVideo is ever built
        // here.
        return null;
    }

    /**
     * Passes url and key to startPlay unchanged and adds no checks of its own, so null or empty
     * values reach startPlay as given. Tracer calls run both before and after the delegation.
     */
    default void playVideo(String url, String key) {
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        // Runs between the two groups of Tracer calls, so if startPlay throws, none of the later
        // Tracer calls run.
        startPlay(url, key);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
    }

    /**
     * The visible flag is never read. The default runs only Tracer calls, so an implementation
     * must override this method for a visibility change to have any effect on playback.
     */
    default void onVisibilityChanged(boolean visible) {
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
    }

    /**
     * updateStatus runs first, before any Tracer call, so the implementation sees the code and
     * message at once. If it throws, none of the following Tracer calls run.
     */
    default void onStatusChanged(int code, String message) {
        updateStatus(code, message);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.flush();
        Tracer.trace(0);
        Tracer.trace(0);
    }

    /**
     * Forwards url straight to stop with no Tracer calls or checks, so stopVideo and stop behave
     * the same unless an implementation overrides one of them.
     */
    default void stopVideo(String url) {
        stop(url);
    }

    /**
     * Receives code and message unchanged from the default onStatusChanged.
     */
    void updateStatus(int code, String message);

    void pause();

    /**
     * Paired with unregisterListener; an implementation decides whether registering the same
     * listener twice is allowed.
     */
    void registerListener(IRegistorIOTCListener listener);

    void snapshot(String path);

    void seekTo(int position);

    void setVolume(int volume);

    void play(String url, int startTime, String key);

    void setPlaySpeed(int speed);

    void resume();

    void cancelDownload();

    void setMuteState(int state);

    /**
     * Takes the source url, a save path and a MediaProcessOption. isDownloading and cancelDownload
     * are the related query and cancel calls in this contract.
     */
    void download(String url, String savePath, MediaProcessOption option);

    /**
     * Returns the nested PlayState type of NewMsgCenterVideoPlayModel rather than a type declared
     * in this interface.
     */
    NewMsgCenterVideoPlayModel.PlayState getPlayState();

    void playFrom(String url, int position);

    /**
     * Target of the default playVideo, which passes the same url and key to it.
     */
    void startPlay(String url, String key);

    boolean isDownloading();

    boolean isPlaying();

    void onDestroy();

    void onResume();

    void unregisterListener(IRegistorIOTCListener listener);

    boolean isPrepared();

    void prepare(String url, int position);

    void setDeviceId(String deviceId);

    /**
     * Target of the default stopVideo, which passes its url to it unchanged.
     */
    void stop(String url);
}
