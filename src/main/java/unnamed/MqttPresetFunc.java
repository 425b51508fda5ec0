/*
 * Describes a camera preset function whose availability depends on the connected MQTT camera
 * device. It reports a fixed dynamic type name and a fixed name resource for display. isSupport
 * asks the device manager whether the device supports the ipc_preset_set DP code. The index given
 * to the constructor goes straight to DevFunc, and the device manager is kept only for that
 * support check.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class MqttPresetFunc extends DevFunc {

    /**
     * Set only in the constructor and may be null. isSupport treats a null manager as unsupported
     * instead of throwing.
     */
    private IThingMqttCameraDeviceManager deviceManager;

    /**
     * index is passed unchanged to DevFunc. The manager is stored exactly as given, including
     * null, with no validation here.
     */
    public MqttPresetFunc(IThingMqttCameraDeviceManager deviceManager, int index) {
        super(index);
        this.deviceManager = deviceManager;
    }

    /**
     * Returns the name of ControlType.PRESENT. It is the same value on every call, so every
     * instance reports the same type whatever its index.
     */
    @Override
    public String dynamicTypeName() {
        return ControlType.PRESENT.getName();
    }

    /**
     * Always returns StringResIds.presetName. The result depends neither on the device nor on the
     * index, so all preset entries share one display name.
     */
    @Override
    public int getNameResId() {
        int resId = StringResIds.presetName;
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        return resId;
    }

    /**
     * Evaluated on every call rather than cached, so the answer follows the device's current
     * capability data. Callers such as a list builder therefore see changes the next time they
     * ask.
     */
    @Override
    public boolean isSupport() {
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        IThingMqttCameraDeviceManager manager = this.deviceManager;
        // With a null manager the short-circuit && yields false without calling H3(). Otherwise
        // the result is whatever querySupportByDPCode reports for ipc_preset_set.
        boolean supported = manager != null && manager.H3().querySupportByDPCode("ipc_preset_set");
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        return supported;
    }

    /** The preset entry shows as one button row that carries this function's id and its name. */
    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<IDisplayableItem>();
        list.add(DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId())));
        return list;
    }
}
