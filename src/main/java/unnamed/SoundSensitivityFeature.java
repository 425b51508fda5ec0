/*
 * Camera command for the sound sensitivity data point: it gives the base command its key and type,
 * and turns a DpMessage into a dps string through CameraDeviceHelper.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import unnamed.CameraDpTypes.CameraDpType;
import unnamed.CameraDpTypes.EventAction;

public class SoundSensitivityFeature extends BaseCameraCommand {
    public SoundSensitivityFeature(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String formatDp(Object obj) {
        // Null or any other type gives an empty string instead of a cast exception.
        if (!(obj instanceof DpMessage)) return "";

        DpMessage dpMessage = (DpMessage) obj;
        return CameraDeviceHelper.getDps(dpMessage.getDpValue());
    }

    @Override
    protected String getSensitivityKey() {
        return "decibel_sensitivity";
    }

    @Override
    protected CameraDpType getFeatureType() {
        return CameraDpType.SOUND_SENSITIVITY;
    }

    @Override
    protected EventAction getFeatureGroup() {
        return super.getFeatureGroup();
    }
}
