/*
 * Stand-in for the camera SDK's per-camera configuration: video split, definition, talk-back,
 * zoom, playback abilities and the raw configuration, with the queries that load it.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.DeviceAbilityBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

public interface ICameraConfigInfo {

    ThingVideoSplitInfo getCameraVideoSegmentationModel();

    String getCameraVideoSegmentationRaw();

    int getDefaultDefinition();

    int getDefaultTalkBackMode();

    int getMaxScaleFactor();

    String getRawDataJsonStr();

    List<Integer> getSupportPlaySpeedList();

    int getVideoNum();

    boolean isSupportChangeTalkBackMode();

    boolean isSupportPickup();

    boolean isSupportPlaybackDelete();

    boolean isSupportPlaybackDeleteBySlice();

    boolean isSupportPlaybackDownload();

    boolean isSupportPlaybackEncryption();

    boolean isSupportSpeaker();

    boolean isSupportVideoSegmentation();

    void queryCameraConfig(String devId, OperationDelegateCallBack callBack);

    void queryDeviceAbility(String devId, IThingDataCallback<DeviceAbilityBean> callback);
}
