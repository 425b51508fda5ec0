/*
 * Base of the presenters of the camera settings list screens: the rows of the functions that the
 * camera has, and a click, check or switch on a row handed to the function whose id the row
 * carries. A function reports back through the presenter's handler.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class CameraFuncListPresenter extends BasePresenter2 {
    protected final IBaseListView view;
    protected final List<ICameraFunc> funcs = new ArrayList<>();

    protected CameraFuncListPresenter(Context context, IBaseListView view) {
        super(context);
        this.view = view;
    }

    /** Draws the rows of the functions that the camera has. */
    protected void showList() {
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        view.updateSettingList(items);
    }

    protected void operate(String id, ICameraFunc.OPERATE_TYPE type, boolean value) {
        for (ICameraFunc func : funcs) {
            if (func.getId().equals(id)) {
                func.onOperate(id, type, value, mHandler);
                return;
            }
        }
    }
}
