/*
 * A device's cached image-quality enhancement data: the feature switch, the device's own
 * super-resolution flag, the device id and the AI frame feature config. toJson gives the JSON that
 * is cached and sent to the camera.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import com.alibaba.fastjson.JSON;

public class AIFrameFeatureCacheModel {

    private boolean enabled;
    private boolean deviceSrEnabled;
    private String devid_id;
    private AIFrameFeatureConfigModel aiFrameFeature;

    public static String toJson(AIFrameFeatureCacheModel model) {
        return JSON.toJSONString(model);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDeviceSrEnabled() {
        return deviceSrEnabled;
    }

    public void setDeviceSrEnabled(boolean deviceSrEnabled) {
        this.deviceSrEnabled = deviceSrEnabled;
    }

    public String getDevid_id() {
        return devid_id;
    }

    public void setDevid_id(String devid_id) {
        this.devid_id = devid_id;
    }

    public AIFrameFeatureConfigModel getAiFrameFeature() {
        return aiFrameFeature;
    }

    public void setAiFrameFeature(AIFrameFeatureConfigModel aiFrameFeature) {
        this.aiFrameFeature = aiFrameFeature;
    }
}
