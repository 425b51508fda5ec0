/*
 * Stand-in for the camera SDK's cloud-storage requests (the SDK and the maker's cloud can't be had
 * here): each call goes through the cloud request runner (Business) under this stand-in's own API
 * names, so a cloud on this machine can answer it.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class CloudBusiness extends Business {

    /** The media stored at each of the keyframe timestamps (a JSON array of seconds). */
    public void queryCloudStorageMedia(String devId, String timestampsJson, Business.ResultListener listener) {
        ApiParams params = new ApiParams("smart.ipc.cloud.media.exists", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("timestamps", timestampsJson);
        asyncRequest(params, listener);
    }

    /** The media files of the cloud recording at one keyframe timestamp in seconds. */
    public void getCloudStorageMedia(String devId, long timestamp, Business.ResultListener listener) {
        ApiParams params = new ApiParams("smart.ipc.cloud.media.get", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("timestamp", timestamp);
        asyncRequest(params, listener);
    }

    /** The key that the device's cloud recordings are encrypted with. */
    public void getCloudSecret(String devId, String homeId, Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("smart.ipc.cloud.secret.get", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("homeId", homeId);
        asyncRequest(params, listener);
    }

    /** Whether the device may use smart image quality. */
    public void querySmartImageQualitySupport(String devId, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("smart.ipc.image.quality.support", "1.0");
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, listener);
    }

    /** The days with cloud recordings: {"list":[{uploadDay, currentStartDayTime, currentDayEndTime}]}. */
    public void getCloudDays(String devId, Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("smart.ipc.cloud.days.get", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, listener);
    }

    /** The clips between two times in seconds: {"list":[{startTime, endTime}]}. */
    public void getTimePieces(String devId, long startTime, long endTime, Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("smart.ipc.cloud.timeline.get", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequest(params, listener);
    }

    /** Deletes the recordings between two times in seconds. */
    public void deleteCloudData(String devId, long startTime, long endTime, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("smart.ipc.cloud.delete", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequestBoolean(params, listener);
    }
}
