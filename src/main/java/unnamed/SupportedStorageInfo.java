/*
 * A camera command bound to the supported_storage data point and the STATION_STORAGE_SUPPORT
 * storage type; it overrides no request type, so that comes from BaseCameraCommand.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

public class SupportedStorageInfo extends BaseCameraCommand {
    public SupportedStorageInfo(CameraDeviceBean device) {
        super(device);
    }

    @Override
    protected String getDpName() {
        return "supported_storage";
    }

    @Override
    protected CameraDpTypes.CameraDpType getStorageType() {
        return CameraDpTypes.CameraDpType.STATION_STORAGE_SUPPORT;
    }
}
