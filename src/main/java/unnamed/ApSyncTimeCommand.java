/*
 * Camera command for one device data point. It passes the CameraDeviceBean to BaseCameraCommand
 * and identifies the point both by its enum type, IPC_AP_SYNC_TIME, and by its code string,
 * ipc_ap_sync_time.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

public class ApSyncTimeCommand extends BaseCameraCommand {

    public ApSyncTimeCommand(CameraDeviceBean cameraDeviceBean) {
        super(cameraDeviceBean);
    }

    @Override
    protected CameraDpTypes.CameraDpType getDpType() {
        return CameraDpTypes.CameraDpType.IPC_AP_SYNC_TIME;
    }

    @Override
    protected String getDpCode() {
        return "ipc_ap_sync_time";
    }
}
