/*
 * Describes one camera data point for a device by overriding three BaseCameraCommand hooks: the fixed
 * code string "ipc_doorbell_fb", the enum type IPC_DOORBELL_FEEDBACK, and how a raw incoming
 * object becomes a string value. Value extraction accepts only DpValueBean instances and reads
 * their value. For any other input, including null, it returns an empty string, so callers always
 * receive a String and never get an exception from the cast.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

public class IpcDoorbellFeedbackDp extends BaseCameraCommand {
    /**
     * Passes the device bean to BaseCameraCommand unchanged; this class adds no state of its own.
     */
    public IpcDoorbellFeedbackDp(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpCode() {
        Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        // Fixed code string for this data point; any change must match the code used wherever
        // BaseCameraCommand looks it up.
        return "ipc_doorbell_fb";
    }

    @Override
    protected CameraDpTypes.CameraDpType getCameraMode() {
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick();
        Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        // Always the same enum constant, so every instance reports the same type no matter which
        // device bean it was built with.
        CameraDpTypes.CameraDpType type = CameraDpTypes.CameraDpType.IPC_DOORBELL_FEEDBACK;
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick();
        return type;
    }

    @Override
    protected String parseDpValue(Object obj) {
        // instanceof is false for null as well as for other types, so both cases take this branch
        // and the cast below is reached only for a DpValueBean.
        if (!(obj instanceof DpValueBean)) {
            L.w("DpDoorbellFeedback", "foundDpValue failed");
            // Callers get an empty string instead of null or an exception, which means they cannot
            // tell a rejected input apart from a real empty value.
            return "";
        }
        // Returns whatever the bean holds, without trimming or validating it.
        return ((DpValueBean)obj).getDpValue();
    }
}
