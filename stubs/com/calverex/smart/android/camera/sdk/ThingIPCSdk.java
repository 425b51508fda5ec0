/*
 * Stand-in for the camera SDK's entry (the SDK reaches cameras over P2P and the maker's cloud,
 * which can't be had here). Its home proxy answers from the home SDK's data cache. Its core
 * answers each camera's configuration with the app's CameraConfigInfo. Each known device has one
 * P2P camera, connected while the device is online.
 */
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.ICameraStatusUpdateCallback;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CameraConfigInfo;

public final class ThingIPCSdk {
    private static final HomeProxy HOME_PROXY = new HomeProxy();
    private static final IThingIPCCore CORE = new Core();

    private ThingIPCSdk() {
    }

    public static HomeProxy getHomeProxy() {
        return HOME_PROXY;
    }

    /** A cloud-storage camera for playing a device's cloud recordings. */
    public static com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera createCloudCamera() {
        return new com.calverex.smart.camera.ipccamerasdk.cloud.ThingCloudCamera();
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
            return new CameraConfigInfo(devId);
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
     * A device's P2P camera: connected while the device is online in the home data. It keeps the
     * listeners its frames would go to; no device streams here, so it sends none. An AI frame
     * feature sent to it becomes the device's "ai_frame_feature" data point, as the camera would
     * report it. Image processing leaves an existing image as it is and succeeds; a missing image
     * fails with -1.
     */
    private static final class P2PCamera implements IThingSmartCameraP2P<Object> {
        private final String devId;
        private ICameraStatusUpdateCallback statusCallback;
        private Object tag;
        private final List<AbsP2pCameraListener> listeners = new CopyOnWriteArrayList<>();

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
        public void registerP2PCameraListener(AbsP2pCameraListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterP2PCameraListener(AbsP2pCameraListener listener) {
            listeners.remove(listener);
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
}
