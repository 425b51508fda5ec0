/*
 * Presenter of a camera's parking-mode settings screen: the rows of the parking functions that the
 * camera has, and a click, check or switch on a row handed to the function whose id the row
 * carries. A function reports back through the presenter's handler; the list is drawn again when
 * the screen comes back.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class ParkingModePresenter extends BasePresenter2 {
    private final IBaseListView view;
    private final List<ICameraFunc> funcs = new ArrayList<>();

    public ParkingModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.view = view;
        funcs.add(new ParkingSelectFunc(new ThingMqttCameraDeviceManager(devId)));
        view.updateSettingList(buildList());
    }

    private List<IDisplayableItem> buildList() {
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return items;
    }

    private void operate(String id, ICameraFunc.OPERATE_TYPE type, boolean value) {
        for (ICameraFunc func : funcs) {
            if (func.getId().equals(id)) {
                func.onOperate(id, type, value, mHandler);
                return;
            }
        }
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
        view.updateSettingList(buildList());
    }
}
