/*
 * Stand-in for the camera SDK's message video player: it keeps the source, start second, speed,
 * voice mode, split info, watermark, render view and frame listener it is given and reports at
 * once that playback started, paused, resumed or stopped; it decodes and draws no video, so it
 * sends no frames, never reaches a clip's end, and snapshots fail (NO_DECODER). A download copies
 * a message video that is a plain local file (a path or file:// URL with no key) into the folder
 * under the name given; an encrypted or remote video and cloud files can't be decoded here
 * (NO_DECODER). A play without a source fails (-1).
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Every callback here runs on the caller's thread before the method returns, whereas the cloud
 * camera stub posts its callbacks to the main looper. The three play methods share play, which
 * ignores the key and the finish callback. Pause and resume answer -1 until a play has stored a
 * source, and a pause clears playing even then. Stop, mute, speed and cancel always succeed,
 * answering with the stored source or an empty string. Only startVideoMessageDownload and the JSON
 * form reach download, and the JSON form does so only when its "fileInfo" array has exactly one
 * entry. download checks the key, file, folder and name before the start callback. It then copies
 * over any existing target, making folders as needed, and reports progress 100 once with the
 * target path. A copy error fails the finish callback with -1 after the start callback has already
 * succeeded.
 */
public class ThingCloudVideo implements IThingCloudVideo {
    public static final int NO_DECODER = -30001;

    private String source;
    private int position;
    private boolean playing;
    private int voiceMode;
    private int speed = 1;
    private String splitInfo;
    private String waterMark;
    private IRegistorIOTCListener view;
    private AbsP2pCameraListener frameListener;

    @Override
    public void setAIFrameFeature(String featureJson) {
    }

    @Override
    public int handleImageWithAIModel(String image, String modelJson) {
        return -1;
    }

    private void play(String source, int startTime, OperationCallBack startCallback) {
        if (TextUtils.isEmpty(source)) {
            playing = false;
            if (startCallback != null) startCallback.onFailure(0, 0, -1, this);
            return;
        }
        this.source = source;
        this.position = startTime;
        playing = true;
        if (startCallback != null) startCallback.onSuccess(0, 0, source, this);
    }

    @Override
    public void playVideo(String url, int startTime, String encryptKey, OperationCallBack startCallback,
                          OperationCallBack finishCallback) {
        play(url, startTime, startCallback);
    }

    @Override
    public void playCloudDataWithFileInfo(String fileInfo, int startTime, OperationCallBack startCallback,
                                          OperationCallBack finishCallback) {
        play(fileInfo, startTime, startCallback);
    }

    @Override
    public void playVideoV2(String fileInfo, int startTime, OperationCallBack startCallback,
                            OperationCallBack finishCallback) {
        play(fileInfo, startTime, startCallback);
    }

    private void answer(boolean ok, OperationCallBack callback) {
        if (callback == null) return;
        if (ok) callback.onSuccess(0, 0, source == null ? "" : source, this); else callback.onFailure(0, 0, -1, this);
    }

    @Override
    public void pauseVideo(OperationCallBack callback) {
        playing = false;
        answer(source != null, callback);
    }

    @Override
    public void pauseCloudVideo(OperationCallBack callback) {
        pauseVideo(callback);
    }

    @Override
    public void resumeVideo(OperationCallBack callback) {
        playing = source != null;
        answer(playing, callback);
    }

    @Override
    public void resumeCloudVideo(OperationCallBack callback) {
        resumeVideo(callback);
    }

    @Override
    public void stopVideo(OperationCallBack callback) {
        playing = false;
        answer(true, callback);
    }

    @Override
    public void stopCloudVideo(OperationCallBack callback) {
        stopVideo(callback);
    }

    @Override
    public void setCloudVideoMute(int voiceMode, OperationCallBack callback) {
        this.voiceMode = voiceMode;
        answer(true, callback);
    }

    @Override
    public void audioClose() {
        voiceMode = 1;
    }

    @Override
    public void setPlayCloudDataSpeed(int speed, OperationCallBack callback) {
        this.speed = speed;
        answer(true, callback);
    }

    @Override
    public int setVideoSplitInfo(String splitInfo) {
        this.splitInfo = splitInfo;
        return 0;
    }

    @Override
    public int setWaterMarkInfo(String waterMarkJson) {
        this.waterMark = waterMarkJson;
        return 0;
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
        this.view = view;
    }

    @Override
    public void unbindCloudCameraView(IRegistorIOTCListener view) {
        if (this.view == view) this.view = null;
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        this.frameListener = listener;
    }

    @Override
    public int snapshot(String filePath, OperationDelegateCallBack callback) {
        if (callback != null) callback.onFailure(0, 0, NO_DECODER);
        return NO_DECODER;
    }

    @Override
    public int snapshotWithConfig(IPCSnapshotConfig config, OperationDelegateCallBack callback) {
        return snapshot(config == null ? null : config.getDictionary(), callback);
    }

    private void failDownload(OperationDelegateCallBack startCallback) {
        if (startCallback != null) startCallback.onFailure(0, 0, NO_DECODER);
    }

    private void download(String url, String encryptKey, String folderPath, String mp4FileName,
                          OperationDelegateCallBack startCallback, DownloadProgressListener progress,
                          OperationDelegateCallBack finishCallback) {
        File source = url == null ? null
                : new File(url.startsWith("file:") ? String.valueOf(Uri.parse(url).getPath()) : url);
        if (!TextUtils.isEmpty(encryptKey) || source == null || !source.isFile() || folderPath == null
                || mp4FileName == null) {
            failDownload(startCallback);
            return;
        }
        if (startCallback != null) startCallback.onSuccess(0, 0, url);
        File target = new File(folderPath, mp4FileName);
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            if (finishCallback != null) finishCallback.onFailure(0, 0, -1);
            return;
        }
        if (progress != null) progress.onProgress(0, 0, 100, this);
        if (finishCallback != null) finishCallback.onSuccess(0, 0, target.getPath());
    }

    @Override
    public void startVideoMessageDownload(String url, String encryptKey, String folderPath, String mp4FileName,
                                          String coverFileName, OperationDelegateCallBack startCallback,
                                          DownloadProgressListener progress, OperationDelegateCallBack finishCallback) {
        download(url, encryptKey, folderPath, mp4FileName, startCallback, progress, finishCallback);
    }

    @Override
    public void startVideoMessageDownloadV2(String fileInfo, String folderPath, String mp4FileName,
                                            String coverFileName, String encryptKey,
                                            OperationDelegateCallBack startCallback, DownloadProgressListener progress,
                                            OperationDelegateCallBack finishCallback) {
        failDownload(startCallback);
    }

    @Override
    public void startVideoMessageDownloadWithJson(String json, OperationDelegateCallBack startCallback,
                                                  DownloadProgressListener progress,
                                                  OperationDelegateCallBack finishCallback) {
        JSONObject info = json == null ? null : JSON.parseObject(json);
        JSONArray files = info == null ? null : info.getJSONArray("fileInfo");
        JSONObject file = files == null || files.size() != 1 ? null : files.getJSONObject(0);
        if (file == null) {
            failDownload(startCallback);
            return;
        }
        download(file.getString("fileUrl"), file.getString("key"), info.getString("folderPath"),
                info.getString("mp4FileName"), startCallback, progress, finishCallback);
    }

    @Override
    public void startCloudDataDownloadWithFileInfo(String fileInfo, String folderPath, String mp4FileName,
                                                   String coverFileName, MediaProcessOption option,
                                                   OperationDelegateCallBack startCallback,
                                                   DownloadProgressListener progress,
                                                   OperationDelegateCallBack finishCallback) {
        failDownload(startCallback);
    }

    @Override
    public void cancelCloudDataDownload(OperationCallBack callback) {
        answer(true, callback);
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getVoiceMode() {
        return voiceMode;
    }

    public int getSpeed() {
        return speed;
    }
}
