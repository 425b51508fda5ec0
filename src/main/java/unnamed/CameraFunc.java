/*
 * A camera settings function that reads and sets its state through the camera's device manager
 * (its data points). Its dynamic type name is its id.
 */
package unnamed;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;

public abstract class CameraFunc implements ICameraFunc {
    protected final IThingMqttCameraDeviceManager mqttDeviceManager;

    public CameraFunc(IThingMqttCameraDeviceManager mqttDeviceManager) {
        this.mqttDeviceManager = mqttDeviceManager;
    }

    @Override
    public String dynamicTypeName() {
        return getId();
    }
}
