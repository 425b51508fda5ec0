/*
 * Reads the device's SD-card storage data point and reports it as a CameraSDInfoBean through
 * EventTracker2 under the caller's tag. query takes the raw value, splits it into three space
 * figures, adds the status from the SDK's data instance and hands the bean off.
 */
package unnamed;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

public class SdCardStorageInfo extends BaseCameraCommand {
    public SdCardStorageInfo(CameraDeviceBean device) {
        super(device);
    }

    @Override
    protected String getDpName() {
        return "sd_storge";
    }

    @Override
    protected CameraDpTypes.CameraDpType getStorageType() {
        return CameraDpTypes.CameraDpType.SDCARD;
    }

    @Override
    protected CameraDpTypes.EventAction getRequestType() {
        return CameraDpTypes.EventAction.REQUEST_STORAGE;
    }

    @Override
    public void query(int tag) {
        parseStorageInfo(tag, String.valueOf(getDataValue()));
    }

    // Value format: total|video|free
    private void parseStorageInfo(int tag, String value) {
        // split takes a regex, so the pipe is escaped; trailing empty fields are dropped, so
        // "1|2|" yields two parts.
        String[] storageInfo = value.split("\\|");
        // Any other count, such as "1|2", reports error 11011 and tracks nothing.
        if (storageInfo.length != 3) {
            reportError("11011", "parse data error.", tag);
            return;
        }
        CameraSDInfoBean sdInfoBean = new CameraSDInfoBean();
        sdInfoBean.setTotalSpace(storageInfo[0]);
        sdInfoBean.setVideoSpace(storageInfo[1]);
        sdInfoBean.setFreeSpace(storageInfo[2]);
        sdInfoBean.setStatus((String) ThingIPCSdk.getHomeProxy().getDataInstance().getDp(getDevId(), getID()));

        EventTracker2.track(
                getDevId(),
                getStorageType(),
                getRequestType(),
                sdInfoBean,
                tag);
    }
}
