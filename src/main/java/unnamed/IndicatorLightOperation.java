/*
 * Camera command for the indicator light that supplies the name basic_indicator and the
 * INDICATOR_LIGHT type to BaseCameraCommand, and overrides no operation type.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

/**
 * 指示灯控制
 * IndicatorLightOperation.java
 */

public class IndicatorLightOperation extends BaseCameraCommand {

    public IndicatorLightOperation(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Declared public, so callers outside the class hierarchy can read the command name.
     */
    @Override
    public String getCommandName() {
        return "basic_indicator";
    }

    @Override
    protected CameraDpTypes.CameraDpType getStorageType() {
        return CameraDpTypes.CameraDpType.INDICATOR_LIGHT;
    }
}
