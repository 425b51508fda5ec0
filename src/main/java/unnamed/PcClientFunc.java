/*
 * A camera device function whose support flag is set from outside through setSupported and read
 * back by isSupport. It is displayed as a single button-and-message row labelled with its name
 * resource and a second string resource. Its dynamic type name comes from ControlType.PC_CLIENT.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class PcClientFunc extends DevFunc {
    /**
     * This is false until setSupported is called, so a newly built instance reports itself as
     * unsupported.
     */
    private boolean supported;

    public PcClientFunc(int msgClick) {
        super(msgClick);
    }

    @Override
    public String dynamicTypeName() {
        return ControlType.PC_CLIENT.getName();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        // Builds exactly one row in the middle position with check status OFF, and the row's id is
        // getId().
        items.add(DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), context.getString(ResourceIds2.g6), NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.OFF, true));
        return items;
    }

    @Override
    public int getNameResId() {
        return ResourceIds2.h6;
    }

    @Override
    public boolean isSupport() {
        return this.supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }
}
