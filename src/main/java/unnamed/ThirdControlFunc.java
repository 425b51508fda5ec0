/*
 * Describes a device function for third-party controls. It is offered only when
 * LargeScreenUtil.showAsPad(null) returns false. It renders as a single grid list item built from
 * its id and the control list passed at construction.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ThirdControlFunc extends DevFunc {

    /**
     * The caller's list is stored without being copied here, so later changes by the caller appear
     * in the next getDisplayableItemClassType call.
     */
    private ArrayList<ThirdControlBean> thirdControls;

    public ThirdControlFunc(int id, ArrayList<ThirdControlBean> thirdControls) {
        super(id);
        this.thirdControls = thirdControls;
    }

    @Override
    public int getNameResId() {
        return ResourceIds20.Rc;
    }

    @Override
    public String dynamicTypeName() {
        return ControlType.THIRD_PARTY.getName();
    }

    @Override
    public boolean isSupport() {
        return !LargeScreenUtil.showAsPad(null);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // This always yields exactly one item, even when thirdControls is empty or null; how those
        // cases render is up to DelegateUtil.
        list.add(DelegateUtil.generateGridListItem(getId(), thirdControls));
        return list;
    }
}
