/*
 * Presenter of a camera's function settings screen (CameraFunctionActivity): the "camera off"
 * switch and the restart button, each shown when the camera has it. A switch sends the camera
 * off data point, the restart button the restart one; while the camera answers the screen shows
 * its loading state, and then the list is drawn again from the camera's state. The tree names no
 * data-point code for either: "ipc_camera_off" and the device manager's "device_restart" are this
 * build's names.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

public class CameraFunctionPresenter extends CameraFuncListPresenter {
    static final String DP_CAMERA_OFF = "ipc_camera_off";
    static final String DP_RESTART = "device_restart";
    private static final int MSG_CAMERA_OFF = 2001;
    private static final int MSG_RESTART = 2002;
    private static final int MSG_SENT = 2003;

    private final IThingMqttCameraDeviceManager camera;
    private final CameraSwitchFunc cameraOff;

    public CameraFunctionPresenter(Context context, IBaseListView view, String devId) {
        super(context, view);
        camera = new ThingMqttCameraDeviceManager(devId);
        cameraOff = new CameraSwitchFunc(MSG_CAMERA_OFF, camera.querySupportByDPCode(DP_CAMERA_OFF), isCameraOff());
        funcs.add(cameraOff);
        funcs.add(new RestartFunc(MSG_RESTART, camera));
        showList();
    }

    private boolean isCameraOff() {
        return Boolean.TRUE.equals(camera.w3(DP_CAMERA_OFF, Boolean.class));
    }

    public void handleClick(String id) {
        operate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void handleSwitch(String id, boolean isChecked) {
        operate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    /** Draws the list again from the camera's state. */
    public void refresh() {
        cameraOff.setEnabled(isCameraOff());
        showList();
    }

    private void send(String dpCode, Object value) {
        view.showLoading();
        camera.K3(dpCode, value, new IPublishDpsCallback() {
            @Override
            public void a() {
                mHandler.sendEmptyMessage(MSG_SENT);
            }

            @Override
            public void b(String code, String message) {
                mHandler.sendEmptyMessage(MSG_SENT);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CAMERA_OFF:
                send(DP_CAMERA_OFF, msg.obj);
                return true;
            case MSG_RESTART:
                send(DP_RESTART, true);
                return true;
            case MSG_SENT:
                view.hideLoading();
                refresh();
                return true;
            default:
                return super.handleMessage(msg);
        }
    }
}
