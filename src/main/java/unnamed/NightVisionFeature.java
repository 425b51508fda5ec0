/*
 * Describes the camera's night-vision setting for the BaseCameraCommand data-point base class. The
 * constructor passes the CameraDeviceBean to that base class. Three protected overrides then
 * supply the code string "nightvision_mode", the constant NIGHT_VISION_MODE, and the rule for
 * turning an input value into the string for that point. Only NightVisionMode values are accepted
 * as input.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

public class NightVisionFeature extends BaseCameraCommand {

    /**
     * Hands the device bean straight to the base class; this class keeps no state of its own.
     */
    public NightVisionFeature(CameraDeviceBean cameraDeviceBean) {
        super(cameraDeviceBean);
    }

    /**
     * Returns the same fixed code on every call, without reading the device bean.
     */
    @Override
    protected String getDpCode() {
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        return "nightvision_mode";
    }

    /**
     * Pairs this feature with NIGHT_VISION_MODE. The constant is read first and returned
     * unchanged, whatever the device.
     */
    @Override
    protected CameraDpTypes.CameraDpType getCameraMode() {
        CameraDpTypes.CameraDpType mode = CameraDpTypes.CameraDpType.NIGHT_VISION_MODE;
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        return mode;
    }

    /**
     * Accepts only NightVisionMode instances and delegates the conversion to their getDpValue,
     * returning exactly the string it reports.
     */
    @Override
    protected String parseDpValue(Object value) {
        // Any other type throws a RuntimeException whose cause carries the message "segment
        // fault.", and nothing is returned. This includes null, because instanceof is false for
        // null.
        if (!(value instanceof NightVisionMode)) {
            throw new RuntimeException(new Throwable("segment fault."));
        }
        return ((NightVisionMode) value).getDpValue();
    }

}
