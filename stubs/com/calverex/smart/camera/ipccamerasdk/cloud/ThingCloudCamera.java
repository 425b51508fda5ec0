/*
 * Stand-in for the camera SDK's cloud-storage camera (the SDK, its video decoder and the maker's
 * cloud can't be had here). Days, clips and deletes are asked of the cloud through CloudBusiness;
 * the player keeps the clip, speed and mute it is given and reports at once that it started,
 * paused or resumed. It decodes and draws no video, so snapshots, local recordings and downloads
 * fail with NO_DECODER.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud queries go through CloudBusiness listeners: the Boolean ones turn a null result into
 * false, and listOf reads the reply's "list" array into beans of the asked type, giving an empty
 * list when the reply or the array is missing. Player calls only set fields and post their answer
 * to the main looper, so each callback arrives after the call has returned. A null clip, or one
 * that ends before it starts, fails with -1. isPlaying is true only after a play or resume and
 * before a pause or stop. Image processing runs no model and returns 0 for any non-null image.
 */
public class ThingCloudCamera implements IThingCloudCamera {
    public static final int NO_DECODER = -30001;
    private final CloudBusiness business = new CloudBusiness();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimePieceBean playing;
    private boolean paused;
    private int speed = 1;
    private boolean mute;
    private String feature;

    @Override
    public void querySmartImageQualitySupport(String devId, IThingResultCallback<Boolean> callback) {
        business.querySmartImageQualitySupport(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void setAIFrameFeature(String featureJson) {
        feature = featureJson;
    }

    @Override
    public int handleImageWithAIModel(String image, String modelJson) {
        return image == null ? -1 : 0;
    }

    @Override
    public void queryCloudDays(String devId, IThingResultCallback<List<CloudDayBean>> callback) {
        business.getCloudDays(devId, listOf(CloudDayBean.class, callback));
    }

    @Override
    public void queryTimePieces(String devId, long startTime, long endTime, IThingResultCallback<List<TimePieceBean>> callback) {
        business.getTimePieces(devId, startTime, endTime, listOf(TimePieceBean.class, callback));
    }

    @Override
    public void deleteCloudData(String devId, long startTime, long endTime, IThingResultCallback<Boolean> callback) {
        business.deleteCloudData(devId, startTime, endTime, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void playCloudData(String devId, TimePieceBean piece, OperationDelegateCallBack callback) {
        if (piece == null || piece.getEndTime() < piece.getStartTime()) {
            handler.post(() -> callback.onFailure(0, 0, -1));
            return;
        }
        playing = piece;
        paused = false;
        handler.post(() -> callback.onSuccess(0, 0, String.valueOf(piece.getPlayTime())));
    }

    @Override
    public void pausePlayCloudVideo(OperationDelegateCallBack callback) {
        if (playing == null) {
            handler.post(() -> callback.onFailure(0, 0, -1));
            return;
        }
        paused = true;
        handler.post(() -> callback.onSuccess(0, 0, null));
    }

    @Override
    public void resumePlayCloudVideo(OperationDelegateCallBack callback) {
        if (playing == null) {
            handler.post(() -> callback.onFailure(0, 0, -1));
            return;
        }
        paused = false;
        handler.post(() -> callback.onSuccess(0, 0, null));
    }

    @Override
    public void stopPlayCloudVideo() {
        playing = null;
        paused = false;
    }

    @Override
    public boolean isPlaying() {
        return playing != null && !paused;
    }

    @Override
    public TimePieceBean getPlayingPiece() {
        return playing;
    }

    @Override
    public void setPlayCloudDataSpeed(int speed, OperationDelegateCallBack callback) {
        this.speed = speed;
        handler.post(() -> callback.onSuccess(0, 0, String.valueOf(speed)));
    }

    @Override
    public void setMute(boolean mute, OperationDelegateCallBack callback) {
        this.mute = mute;
        handler.post(() -> callback.onSuccess(0, 0, String.valueOf(mute)));
    }

    @Override
    public void snapshot(String path, OperationDelegateCallBack callback) {
        handler.post(() -> callback.onFailure(0, 0, NO_DECODER));
    }

    @Override
    public void startRecordLocalMp4(String path, OperationDelegateCallBack callback) {
        handler.post(() -> callback.onFailure(0, 0, NO_DECODER));
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callback) {
        handler.post(() -> callback.onFailure(0, 0, NO_DECODER));
    }

    @Override
    public void startCloudDataDownload(String devId, long startTime, long endTime, String path, OperationDelegateCallBack callback) {
        handler.post(() -> callback.onFailure(0, 0, NO_DECODER));
    }

    @Override
    public void cancelCloudDataDownload() {
    }

    private static <T> Business.ResultListener<JSONObject> listOf(Class<T> type, IThingResultCallback<List<T>> callback) {
        return new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                List<T> list = new ArrayList<>();
                if (result != null && result.getJSONArray("list") != null) {
                    list.addAll(JSON.parseArray(result.getJSONArray("list").toJSONString(), type));
                }
                callback.onSuccess(list);
            }
        };
    }
}
