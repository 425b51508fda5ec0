/*
 * Stand-in for the camera SDK's cloud-storage camera: whether smart image quality may be used,
 * the AI frame feature and image processing with its AI model (0 for success), and cloud
 * playback: the days and clips the cloud holds, and a player for one clip at a time.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IThingCloudCamera {

    void querySmartImageQualitySupport(String devId, IThingResultCallback<Boolean> callback);

    void setAIFrameFeature(String featureJson);

    int handleImageWithAIModel(String image, String modelJson);

    /** The days on which the device has cloud recordings, oldest first. */
    void queryCloudDays(String devId, IThingResultCallback<List<CloudDayBean>> callback);

    /** The clips recorded between two times, in seconds. */
    void queryTimePieces(String devId, long startTime, long endTime, IThingResultCallback<List<TimePieceBean>> callback);

    /** Deletes the recordings between two times, in seconds. */
    void deleteCloudData(String devId, long startTime, long endTime, IThingResultCallback<Boolean> callback);

    /** Plays one clip from its play time; the callback says whether it started. */
    void playCloudData(String devId, TimePieceBean piece, OperationDelegateCallBack callback);

    void pausePlayCloudVideo(OperationDelegateCallBack callback);

    void resumePlayCloudVideo(OperationDelegateCallBack callback);

    void stopPlayCloudVideo();

    boolean isPlaying();

    /** The clip being played, or null. */
    TimePieceBean getPlayingPiece();

    void setPlayCloudDataSpeed(int speed, OperationDelegateCallBack callback);

    void setMute(boolean mute, OperationDelegateCallBack callback);

    /** Saves the current frame to a file. */
    void snapshot(String path, OperationDelegateCallBack callback);

    /** Records what is played to a local MP4 file until stopRecordLocalMp4. */
    void startRecordLocalMp4(String path, OperationDelegateCallBack callback);

    void stopRecordLocalMp4(OperationDelegateCallBack callback);

    /** Downloads the recordings between two times, in seconds, to a local file. */
    void startCloudDataDownload(String devId, long startTime, long endTime, String path, OperationDelegateCallBack callback);

    void cancelCloudDataDownload();

    /** The cloud-storage purchase page; the stand-in sells nothing, so it always refuses. */
    default void getCloudStorageUrlConfig(boolean isPurchase, String homeId, String devId, String nonce, String lang,
                                          com.calverex.smart.home.sdk.callback.IThingResultCallback<String> callback) {
        if (callback != null) {
            callback.onError("NOT_SUPPORTED", "no cloud storage store");
        }
    }
}
