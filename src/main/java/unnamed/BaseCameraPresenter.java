/*
 * Base of the camera settings models: it keeps the camera's device manager (its data points over
 * the cloud channel) and the presenter's handler, and listens to the camera, so a subclass hears
 * onDeviceDpUpdate once for each data point code that the camera reports. onEventMainThread hears
 * a change of the camera's display modes (the camera SDK's event: nothing in the tree posts one).
 * onDestroy stops listening.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

public class BaseCameraPresenter extends BaseModel {
    protected final String mDevId;
    protected IThingMqttCameraDeviceManager mMQTTCamera;
    private final IThingDevice device;

    public BaseCameraPresenter(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        mMQTTCamera = new ThingMqttCameraDeviceManager(devId);
        device = ThingHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                JSONObject dps = JSON.parseObject(dpStr);
                if (dps != null) {
                    for (String code : dps.keySet()) {
                        onDeviceDpUpdate(code);
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    /** Called with the code of each data point that the camera reported. */
    public void onDeviceDpUpdate(String dpCode) {
    }

    /** Called when one of the camera's display modes changed (see CameraDisplayModes). */
    public void onEventMainThread(CameraDisplayModes displayModes) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        device.unRegisterDevListener();
    }
}
