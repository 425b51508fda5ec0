/*
 * The device (or group) a panel works on: its device id, group id and device record.
 */
package unnamed;

import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceContext {
    private final String devId;
    private final long groupId;
    private final DeviceBean deviceBean;

    public DeviceContext(String devId, long groupId, DeviceBean deviceBean) {
        this.devId = devId;
        this.groupId = groupId;
        this.deviceBean = deviceBean;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }
}
