/*
 * Stand-in for the camera SDK's cloud video player of the message center: the AI frame feature
 * and image processing with its AI model (0 for success); playback of a message's video file, a
 * cloud clip (file info) or a V2 file info from a second (pause, resume, stop, mute, speed), its
 * render view and frame listener, snapshots and downloads, reported through the callbacks given
 * (by default none of these does anything).
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public interface IThingCloudVideo {

    /** Progress of a download: the percentage reached. */
    interface DownloadProgressListener {
        void onProgress(int sessionId, int requestId, int progress, Object camera);
    }

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);

    default void playVideo(String url, int startTime, String encryptKey, OperationCallBack startCallback,
                   OperationCallBack finishCallback) {
    }

    default void playCloudDataWithFileInfo(String fileInfo, int startTime, OperationCallBack startCallback,
                                   OperationCallBack finishCallback) {
    }

    default void playVideoV2(String fileInfo, int startTime, OperationCallBack startCallback,
                     OperationCallBack finishCallback) {
    }

    default void pauseVideo(OperationCallBack callback) {
    }

    default void pauseCloudVideo(OperationCallBack callback) {
    }

    default void resumeVideo(OperationCallBack callback) {
    }

    default void resumeCloudVideo(OperationCallBack callback) {
    }

    default void stopVideo(OperationCallBack callback) {
    }

    default void stopCloudVideo(OperationCallBack callback) {
    }

    /** Voice mode 1 is muted, 0 plays the sound. */
    default void setCloudVideoMute(int voiceMode, OperationCallBack callback) {
    }

    default void audioClose() {
    }

    default void setPlayCloudDataSpeed(int speed, OperationCallBack callback) {
    }

    default int setVideoSplitInfo(String splitInfo) {
        return 0;
    }

    default int setWaterMarkInfo(String waterMarkJson) {
        return 0;
    }

    default void generateCloudCameraView(IRegistorIOTCListener view) {
    }

    default void unbindCloudCameraView(IRegistorIOTCListener view) {
    }

    default void registerP2PCameraListener(AbsP2pCameraListener listener) {
    }

    default int snapshot(String filePath, OperationDelegateCallBack callback) {
        return 0;
    }

    default int snapshotWithConfig(IPCSnapshotConfig config, OperationDelegateCallBack callback) {
        return 0;
    }

    default void startVideoMessageDownload(String url, String encryptKey, String folderPath, String mp4FileName,
                                   String coverFileName, OperationDelegateCallBack startCallback,
                                   DownloadProgressListener progress, OperationDelegateCallBack finishCallback) {
    }

    default void startVideoMessageDownloadV2(String fileInfo, String folderPath, String mp4FileName,
                                     String coverFileName, String encryptKey,
                                     OperationDelegateCallBack startCallback, DownloadProgressListener progress,
                                     OperationDelegateCallBack finishCallback) {
    }

    default void startVideoMessageDownloadWithJson(String json, OperationDelegateCallBack startCallback,
                                           DownloadProgressListener progress,
                                           OperationDelegateCallBack finishCallback) {
    }

    default void startCloudDataDownloadWithFileInfo(String fileInfo, String folderPath, String mp4FileName,
                                            String coverFileName, MediaProcessOption option,
                                            OperationDelegateCallBack startCallback,
                                            DownloadProgressListener progress,
                                            OperationDelegateCallBack finishCallback) {
    }

    default void cancelCloudDataDownload(OperationCallBack callback) {
    }
}
