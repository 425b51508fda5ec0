/*
 * Represents the device-restart entry in a camera's function list. Whether the entry is supported
 * is decided by the device manager, and the entry is displayed as a single button item.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备重启
 *
 */
public class RestartFunc extends DevFunc {
    private IThingMqttCameraDeviceManager deviceManager;

    /**
     * The manager must not be null, because isSupport dereferences it without a check.
     */
    public RestartFunc(int id, IThingMqttCameraDeviceManager manager) {
        super(id);
        deviceManager = manager;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportRestart();
    }

    @Override
    public int getNameResId() {
        return ResourceIds2.deviceRestart;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<IDisplayableItem>();
        // The button carries this function's id, so a tap on it can be traced back to this entry,
        // and its label is the text of the name resource.
        list.add(DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId())));
        return list;
    }

    @Override
    public String dynamicTypeName() {
        return ControlType.RESTART.getName();
    }
}
