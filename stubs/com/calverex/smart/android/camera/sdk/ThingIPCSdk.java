/*
 * Stand-in for the camera SDK's entry (the SDK reaches cameras over P2P and the maker's cloud,
 * which can't be had here). Its home proxy answers from the home SDK's data cache. Its core
 * answers each camera's configuration from the device's product config metas as the cloud would
 * have sent them: the video split from "ipc_video_split" ({"ipc_split_video_info": {...}}); the
 * other abilities are absent, and queries fail with a network error. Each known device has one
 * P2P camera, connected while the device is online.
 */
package com.calverex.smart.android.camera.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.ICameraStatusUpdateCallback;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.DeviceAbilityBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThingIPCSdk {
    /** The error code of a query that needs the cloud. */
    public static final int ERROR_NO_NETWORK = -1;

    private static final HomeProxy HOME_PROXY = new HomeProxy();
    private static final IThingIPCCore CORE = new Core();

    private ThingIPCSdk() {
    }

    public static HomeProxy getHomeProxy() {
        return HOME_PROXY;
    }

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }

    /** The home SDK as the camera SDK sees it. */
    public static final class HomeProxy {
        public HomeData getDataInstance() {
            return new HomeData();
        }
    }

    /** Device records and their data points, from the home SDK's cache. */
    public static final class HomeData {
        public DeviceBean getDeviceBean(String devId) {
            return devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        public Object getDp(String devId, String dpId) {
            DeviceBean device = getDeviceBean(devId);
            Map<String, Object> dps = device == null ? null : device.getDps();
            return dps == null ? null : dps.get(dpId);
        }
    }

    private static final class Core implements IThingIPCCore {
        private final Map<String, P2PCamera> cameras = new ConcurrentHashMap<>();

        @Override
        public IThingSmartCameraP2P createCameraP2P(String devId) {
            if (HOME_PROXY.getDataInstance().getDeviceBean(devId) == null) {
                return null;
            }
            return cameras.computeIfAbsent(devId, P2PCamera::new);
        }

        @Override
        public ICameraConfigInfo getCameraConfig(String devId) {
            return new Config(devId);
        }

        @Override
        public boolean isLowPowerDevice(String devId) {
            return HOME_PROXY.getDataInstance().getDp(devId, "wireless_electricity") != null;
        }

        @Override
        public boolean isIPCDevice(String devId) {
            DeviceBean device = HOME_PROXY.getDataInstance().getDeviceBean(devId);
            return device != null && device.getProductBean() != null
                    && "sp".equals(device.getProductBean().getCategory());
        }
    }

    /**
     * A device's P2P camera: connected while the device is online in the home data. An AI frame
     * feature sent to it becomes the device's "ai_frame_feature" data point, as the camera would
     * report it. Image processing leaves an existing image as it is and succeeds; a missing image
     * fails with -1.
     */
    private static final class P2PCamera implements IThingSmartCameraP2P<Object> {
        private final String devId;
        private ICameraStatusUpdateCallback statusCallback;
        private Object tag;

        P2PCamera(String devId) {
            this.devId = devId;
        }

        private boolean online() {
            DeviceBean device = HOME_PROXY.getDataInstance().getDeviceBean(devId);
            return device != null && Boolean.TRUE.equals(device.getIsOnline());
        }

        @Override
        public CameraStatus getCameraStatus() {
            CameraStatus status = new CameraStatus();
            status.setConnected(online());
            return status;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void setCameraStatusUpdateCallback(ICameraStatusUpdateCallback callback) {
            statusCallback = callback;
        }

        @Override
        public void setCameraTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public void setAIFrameFeature(String featureJson) {
            DeviceBean device = HOME_PROXY.getDataInstance().getDeviceBean(devId);
            if (device == null || !online()) {
                return;
            }
            Map<String, Object> dps = device.getDps() == null ? new HashMap<>() : new HashMap<>(device.getDps());
            dps.put("ai_frame_feature", featureJson);
            device.setDps(dps);
        }

        @Override
        public int handleImageWithAIModel(String image, String modelJson) {
            return image != null && new File(image).isFile() ? 0 : -1;
        }
    }

    private static final class Config implements ICameraConfigInfo {
        private final String devId;

        Config(String devId) {
            this.devId = devId;
        }

        @Override
        public ThingVideoSplitInfo getCameraVideoSegmentationModel() {
            String raw = getCameraVideoSegmentationRaw();
            return raw == null ? null : JSON.parseObject(raw, ThingVideoSplitInfo.class);
        }

        @Override
        public String getCameraVideoSegmentationRaw() {
            DeviceBean device = HOME_PROXY.getDataInstance().getDeviceBean(devId);
            if (device == null || device.getProductRefBean() == null
                    || device.getProductRefBean().getConfigMetas() == null) {
                return null;
            }
            Object split = device.getProductRefBean().getConfigMetas().get("ipc_video_split");
            if (split == null) {
                return null;
            }
            JSONObject json = split instanceof String ? JSON.parseObject((String) split)
                    : (JSONObject) JSON.toJSON(split);
            return json == null ? null : json.getString("ipc_split_video_info");
        }

        @Override
        public boolean isSupportVideoSegmentation() {
            return getCameraVideoSegmentationRaw() != null;
        }

        @Override
        public int getDefaultDefinition() {
            return -1;
        }

        @Override
        public int getDefaultTalkBackMode() {
            return -1;
        }

        @Override
        public int getMaxScaleFactor() {
            return 0;
        }

        @Override
        public String getRawDataJsonStr() {
            return "";
        }

        @Override
        public List<Integer> getSupportPlaySpeedList() {
            return null;
        }

        @Override
        public int getVideoNum() {
            return -1;
        }

        @Override
        public boolean isSupportChangeTalkBackMode() {
            return false;
        }

        @Override
        public boolean isSupportPickup() {
            return false;
        }

        @Override
        public boolean isSupportPlaybackDelete() {
            return false;
        }

        @Override
        public boolean isSupportPlaybackDeleteBySlice() {
            return false;
        }

        @Override
        public boolean isSupportPlaybackDownload() {
            return false;
        }

        @Override
        public boolean isSupportPlaybackEncryption() {
            return false;
        }

        @Override
        public boolean isSupportSpeaker() {
            return false;
        }

        @Override
        public void queryCameraConfig(String devId, OperationDelegateCallBack callBack) {
            if (callBack != null) {
                callBack.onFailure(0, 0, ERROR_NO_NETWORK);
            }
        }

        @Override
        public void queryDeviceAbility(String devId, IThingDataCallback<DeviceAbilityBean> callback) {
            if (callback != null) {
                callback.onError(String.valueOf(ERROR_NO_NETWORK), "no cloud");
            }
        }
    }
}
