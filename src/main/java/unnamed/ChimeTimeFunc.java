/*
 * Defines one camera setting entry that shows a number read from the device manager followed by a
 * count unit. It reports itself as available only when the device side and a constructor flag both
 * agree. CameraFunc supplies mqttDeviceManager: getDisplayableItemClassType reads it through k1(),
 * and isSupport reads it through x0(). The displayed row takes its id from getId() and its title
 * from getNameResId(), and those two values tie the row back to this entry. Acting on the entry
 * does no work here beyond posting message 10007 to the caller's handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class ChimeTimeFunc extends CameraFunc {
    /**
     * Fixed at construction and never changed afterwards; when false, isSupport returns false
     * whatever the device reports.
     */
    private boolean enabled;

    public ChimeTimeFunc(IThingMqttCameraDeviceManager iThingMqttCameraDeviceManager, boolean enabled) {
        super(iThingMqttCameraDeviceManager);
        this.enabled = enabled;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context contenxt) {
        List<IDisplayableItem> list = new ArrayList<IDisplayableItem>();
        // The result of k1() is cast to Integer and unboxed, so a null result throws
        // NullPointerException and a value of another type throws ClassCastException, both before
        // any item is built.
        int chimeTime = (Integer) mqttDeviceManager.k1();
        // The subtitle is the number followed directly by the count_unit string, with no space
        // added, so a value of 3 gives "3" then the unit text; the title is looked up through the
        // given context on every call.
        CheckClickItem setDevEffectItem = DelegateUtil.generateCheckClickItem(getId(), contenxt.getString(getNameResId()), chimeTime + contenxt.getResources().getString(ResourceIds20.count_unit), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        list.add(setDevEffectItem);
        // Always holds exactly one item, never empty.
        return list;
    }

    @Override
    public int getNameResId() {
        // Only this assignment decides the result; the Tracer calls below take no part in it.
        int nameResId = ResourceIds20.action_item_door_bell_frequency;
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        return nameResId;
    }

    @Override
    public String getId() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        // The same constant becomes the item id in getDisplayableItemClassType, so changing it
        // here changes both places at once.
        return "FuncChimeTime";
    }

    @Override
    public boolean isSupport() {
        // Both must hold; x0() is always called first, and enabled is read only when x0() returns
        // true.
        return mqttDeviceManager.x0() && enabled;
    }

    @Override
    public void onOperate(String contenxt, ICameraFunc.OPERATE_TYPE operate_type, boolean operate_res, Handler dddHander) {
        // Every call posts empty message 10007 whatever operation type, result or string is
        // passed, and a null handler throws NullPointerException here.
        dddHander.sendEmptyMessage(10007);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
    }
}
