/*
 * Presenter of a camera's parking-mode settings screen: the rows of the parking functions that the
 * camera has, and a click, check or switch on a row handed to the function whose id the row
 * carries; the list is drawn again when the screen comes back. The parking functions of this
 * screen are in no file of the tree, so its list is empty (the parking-select entry that opens it
 * is a row of the camera settings list, SettingModel).
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;

public class ParkingModePresenter extends CameraFuncListPresenter {
    public ParkingModePresenter(Context context, IBaseListView view, String devId) {
        super(context, view);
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
    public void onResume() {
        showList();
    }
}
