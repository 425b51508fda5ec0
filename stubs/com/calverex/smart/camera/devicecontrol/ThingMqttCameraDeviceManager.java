/*
 * Stand-in for the camera SDK's device manager of one camera: it reads the camera's data points
 * (by code) from the home SDK's device cache and sends commands through the home SDK's device.
 * The SDK's own data-point codes are stand-in names here: device_restart, chime_times,
 * power_mode.
 */
package com.calverex.smart.camera.devicecontrol;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Collections;
import java.util.Map;

public class ThingMqttCameraDeviceManager implements IThingMqttCameraDeviceManager {
    private final String devId;

    public ThingMqttCameraDeviceManager(String devId) {
        this.devId = devId;
    }

    private Map<String, Object> dps() {
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        return device == null || device.getDps() == null ? Collections.emptyMap() : device.getDps();
    }

    @Override
    public boolean querySupportByDPCode(String dpCode) {
        return dps().containsKey(dpCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T w3(String dpCode, Class<T> type) {
        Object value = dps().get(dpCode);
        if (value == null || type == null || type.isInstance(value)) {
            return (T) value;
        }
        String text = String.valueOf(value);
        if (type == boolean.class || type == Boolean.class) {
            return (T) Boolean.valueOf(text);
        }
        if (type == int.class || type == Integer.class) {
            return (T) Integer.valueOf(text);
        }
        if (type == String.class) {
            return (T) text;
        }
        return null;
    }

    @Override
    public void K3(String dpCode, Object value, IPublishDpsCallback callback) {
        ThingHomeSdk.newDeviceInstance(devId).publishDps(JSON.toJSONString(Collections.singletonMap(dpCode, value)),
                new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.a();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            callback.b(code, error);
                        }
                    }
                });
    }

    @Override
    public boolean isSupportRestart() {
        return querySupportByDPCode("device_restart");
    }

    @Override
    public Object k1() {
        return w3("chime_times", Integer.class);
    }

    @Override
    public boolean x0() {
        return querySupportByDPCode("chime_times");
    }

    @Override
    public boolean u2() {
        return querySupportByDPCode("power_mode");
    }

    @Override
    public Object F1() {
        return dps().get("power_mode");
    }

    /** The data points are read from this camera's device cache, so its own manager answers. */
    @Override
    public IThingMqttCameraDeviceManager H3() {
        return this;
    }

    /** The home SDK's device cache keeps no data-point schemas (they come with the product from the cloud). */
    @Override
    public <T> T F2(String dpCode, Class<T> type) {
        return null;
    }
}
