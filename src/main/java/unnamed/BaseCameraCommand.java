/*
 * The base of the camera data-point commands: a command stands for one data point of one camera
 * (the device of its CameraDeviceBean). Its subclasses, from several versions, name the point's
 * code, kind and action under different hooks; the first hook of each group that answers is the
 * command's (getID, the kind and the action below). query reads the camera's current value of the
 * point and reports it through EventTracker2 under the caller's tag; reportError reports a failure
 * the same way. formatDp turns a value (through parseDpValue) into the dps text that the device
 * takes for the point.
 */
package unnamed;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

import java.util.Collections;

public abstract class BaseCameraCommand {
    private final CameraDeviceBean deviceBean;

    public BaseCameraCommand(CameraDeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    // The point's code, under the names the subclasses give it.
    protected String getDpCode() {
        return null;
    }

    protected String getDpName() {
        return null;
    }

    protected String getCommandName() {
        return null;
    }

    protected String getEffectKey() {
        return null;
    }

    protected String getVoiceVolumeSetting() {
        return null;
    }

    protected String getSensitivityKey() {
        return null;
    }

    // The point's kind.
    protected CameraDpTypes.CameraDpType getDpType() {
        return null;
    }

    protected CameraDpTypes.CameraDpType getStorageType() {
        return null;
    }

    protected CameraDpTypes.CameraDpType getColorMode() {
        return null;
    }

    protected CameraDpTypes.CameraDpType getCategoryKey() {
        return null;
    }

    protected CameraDpTypes.CameraDpType getFeatureType() {
        return null;
    }

    protected CameraDpTypes.CameraDpType getCameraMode() {
        return null;
    }

    // The action that the command's reports carry; none when no hook names one.
    protected CameraDpTypes.EventAction getRequestType() {
        return null;
    }

    protected CameraDpTypes.EventAction getOperationType() {
        return null;
    }

    protected CameraDpTypes.EventAction getFeatureGroup() {
        return null;
    }

    public String getDevId() {
        return deviceBean == null ? null : deviceBean.getDevId();
    }

    /** The point's code, by which the camera's data points are kept. */
    public String getID() {
        return firstOf(getDpCode(), getDpName(), getCommandName(), getEffectKey(), getVoiceVolumeSetting(), getSensitivityKey());
    }

    private CameraDpTypes.CameraDpType type() {
        return firstOf(getDpType(), getStorageType(), getColorMode(), getCategoryKey(), getFeatureType(), getCameraMode());
    }

    private CameraDpTypes.EventAction action() {
        return firstOf(getRequestType(), getOperationType(), getFeatureGroup());
    }

    @SafeVarargs
    private static <T> T firstOf(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** The camera's current value of the point, or null when it has none. */
    protected Object getDataValue() {
        return ThingIPCSdk.getHomeProxy().getDataInstance().getDp(getDevId(), getID());
    }

    public void query(int tag) {
        EventTracker2.track(getDevId(), type(), action(), getDataValue(), tag);
    }

    protected void reportError(String code, String msg, int tag) {
        EventTracker2.trackError(getDevId(), type(), action(), code, msg, tag);
    }

    /** The value that the point takes for the given one; the value itself by default. */
    protected Object parseDpValue(Object value) {
        return value;
    }

    public String formatDp(Object value) {
        return CameraDeviceHelper.getDps(Collections.singletonMap(getID(), parseDpValue(value)));
    }
}
