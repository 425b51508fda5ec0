/*
 * Stand-in for the camera SDK's message video player: it keeps the file, position, speed and mute
 * it is given and reports at once that it started, paused, resumed or stopped; it decodes and
 * draws no video. A play without a file fails (-1).
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import android.text.TextUtils;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public class ThingCloudVideo implements IThingCloudVideo {
    private String url;
    private int position;
    private boolean playing;
    private boolean mute;
    private float speed = 1f;

    @Override
    public void setAIFrameFeature(String featureJson) {
    }

    @Override
    public int handleImageWithAIModel(String image, String modelJson) {
        return -1;
    }

    @Override
    public void playVideo(String url, int startTime, String encryptKey, MediaProcessOption option,
                          OperationDelegateCallBack callback) {
        if (TextUtils.isEmpty(url)) {
            playing = false;
            if (callback != null) callback.onFailure(0, 0, -1);
            return;
        }
        this.url = url;
        this.position = startTime;
        playing = true;
        if (callback != null) callback.onSuccess(0, 0, url);
    }

    @Override
    public void pauseVideo(OperationDelegateCallBack callback) {
        playing = false;
        if (callback != null) callback.onSuccess(0, 0, url);
    }

    @Override
    public void resumeVideo(OperationDelegateCallBack callback) {
        playing = url != null;
        if (callback != null) {
            if (playing) callback.onSuccess(0, 0, url); else callback.onFailure(0, 0, -1);
        }
    }

    @Override
    public void stopVideo(OperationDelegateCallBack callback) {
        playing = false;
        if (callback != null) callback.onSuccess(0, 0, url);
    }

    @Override
    public void setMute(boolean mute, OperationDelegateCallBack callback) {
        this.mute = mute;
        if (callback != null) callback.onSuccess(0, 0, String.valueOf(mute));
    }

    @Override
    public void setPlaySpeed(float speed, OperationDelegateCallBack callback) {
        this.speed = speed;
        if (callback != null) callback.onSuccess(0, 0, String.valueOf(speed));
    }

    @Override
    public void destroy() {
        playing = false;
        url = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }
}
