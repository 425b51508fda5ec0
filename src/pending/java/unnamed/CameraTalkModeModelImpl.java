/*
 * Builds the setting items for a camera's talk mode panel and routes user operations to the
 * matching camera function. The constructor registers a single CallModeFunc. a() rebuilds the item
 * list from the supported functions on each call. b() passes an operation to the first function
 * whose id equals or prefixes the given id, and j0 saves a value in per-camera storage. onDestroy
 * releases the shared handler, after which b() would pass a null handler.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.model.ICameraTalkModeModel;

import java.util.ArrayList;
import java.util.List;

public class CameraTalkModeModelImpl extends BaseModel implements ICameraTalkModeModel {

    private final List<ICameraFunc> cameraFuncs = new ArrayList<>();
    private final List<IDisplayableItem> displayItems = new ArrayList<>();
    private final String cameraId;

    public CameraTalkModeModelImpl(Context context, SafeHandler handler, String cameraId) {
        super(context, handler);
        this.cameraId = cameraId;
        initFuncs();
    }

    private void initFuncs() {
        cameraFuncs.add(new CallModeFunc(
                3003,
                mContext,
                cameraId
        ));
    }

    private void refreshDisplayItems() {
        // Clearing first keeps repeated a() calls from stacking duplicate items.
        displayItems.clear();
        for (ICameraFunc func : cameraFuncs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> a() {
        refreshDisplayItems();
        // The same internal list is returned every time, so a later a() call changes a list that
        // an earlier caller still holds.
        return displayItems;
    }

    @Override
    public void b(String id, ICameraFunc.OPERATE_TYPE operateType, boolean useLocalLast) {
        for (ICameraFunc func : cameraFuncs) {
            // A prefix match lets sub-ids that start with a function's id reach that function;
            // break makes the first match win.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operateType, useLocalLast, mHandler);
                break;
            }
        }
    }

    @Override
    public void j0(final int newVideoClarity) {
        // The value is stored under the key "callmode" in a store scoped to this camera id.
        new DeviceSpStore(mContext, cameraId).putInt("callmode", newVideoClarity);
    }

    @Override
    public void onDestroy() {
        if (null != mHandler) {
            mHandler.destroy();
            mHandler = null;
        }
    }

}
