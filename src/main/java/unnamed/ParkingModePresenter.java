/*
 * Presenter of a camera's parking-mode settings screen: the rows of the parking functions that the
 * camera has, and a click, check or switch on a row handed to the function whose id the row
 * carries. A function reports back through the presenter's handler (the parking-select row's
 * click, 1687, opens the parking-mode screen for the camera); the list is drawn again when the
 * screen comes back.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.panelmore.activity.CameraParkingModeActivity;

public class ParkingModePresenter extends CameraFuncListPresenter {
    private final String devId;

    public ParkingModePresenter(Context context, IBaseListView view, String devId) {
        super(context, view);
        this.devId = devId;
        funcs.add(new ParkingSelectFunc(new ThingMqttCameraDeviceManager(devId)));
        showList();
    }

    public void onItemClick(String id) {
        operate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onItemChecked(String id, boolean isChecked) {
        operate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    public void onItemSwitched(String id, boolean isOpen) {
        operate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1687) {
            view.gotoActivity(CameraParkingModeActivity.newIntent(devId, mContext));
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onResume() {
        showList();
    }
}
