/*
 * Camera command that supplies the name sd_umount, the SD card storage type and the unmount
 * action, with the device bean, to BaseCameraCommand.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

/**
 * SdCardUnmountOperation.java
 */

public class SdCardUnmountOperation extends BaseCameraCommand {

    /**
     * The device bean is passed on unchanged; this class keeps no state of its own.
     */
    public SdCardUnmountOperation(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getCommandName() {
        return "sd_umount";
    }

    @Override
    protected CameraDpTypes.CameraDpType getStorageType() {
        return CameraDpTypes.CameraDpType.SDCARD;
    }

    @Override
    protected CameraDpTypes.EventAction getOperationType() {
        return CameraDpTypes.EventAction.UMOUNT;
    }

}
