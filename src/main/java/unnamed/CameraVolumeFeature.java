/*
 * Ties a camera device to the voice volume setting data point, supplying that category and the
 * fixed setting name "basic_device_volume" to BaseCameraCommand.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

public
class CameraVolumeFeature
extends BaseCameraCommand {
    public CameraVolumeFeature(CameraDeviceBean cameraDeviceBean) {
        super(cameraDeviceBean);
    }


    @Override
    protected CameraDpTypes.CameraDpType getCategoryKey() {
        return CameraDpTypes.CameraDpType.VOICE_VOLUME_SETTING;
    }

    @Override
    protected String getVoiceVolumeSetting() {
        return "basic_device_volume";
    }
}
