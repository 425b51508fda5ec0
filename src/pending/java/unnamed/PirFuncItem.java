/*
 * Provides the PIR entry in the camera settings list. isSupport asks CameraDeviceHelper whether
 * the device has PIR. getDisplayableItemClassType builds a single row whose subtitle is the
 * current PIR level, read through getDeviceValue and mapped by getLevelText. When that row is
 * clicked, onOperate sends the stored messageId to the caller's Handler, and the handler decides
 * what happens next.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class PirFuncItem extends CameraFunc {

    /**
     * The message code posted to the handler on a click, fixed when the item is constructed.
     */
    private int messageId;

    public PirFuncItem(IThingMqttCameraDeviceManager mqttCameraDeviceManager, int messageId) {
        super(mqttCameraDeviceManager);
        this.messageId = messageId;
    }

    @Override
    public String getId() {
        return CameraDpTypes.CameraDpType.PIR.name();
    }

    @Override
    public String dynamicTypeName() {
        return ControlType.PIR_FUNC.getName();
    }

    @Override
    public int getNameResId() {
        return ResourceIds20.pir_name;
    }

    Object getDeviceValue() {
        return CameraDeviceHelper.getPirValue();
    }

    String getLevelText(Context context) {
        // String.valueOf turns a null device value into "null". That matches no level, so it shows
        // "None".
        String deviceValue = String.valueOf(getDeviceValue());
        if (LevelState.CLOSE.getDpValue().equals(deviceValue)) {
            return context.getString(ResourceIds20.level_close);
        } else if (LevelState.LOW.getDpValue().equals(deviceValue)) {
            return context.getString(ResourceIds20.level_low);
        } else if (LevelState.MID.getDpValue().equals(deviceValue)) {
            return context.getString(ResourceIds20.level_mid);
        } else if (LevelState.HIGH.getDpValue().equals(deviceValue)) {
            return context.getString(ResourceIds20.level_high);
        } else {
            // Any value that matches none of the five LevelState dp values falls back to the fixed
            // text "None".
            return LevelState.OPEN.getDpValue().equals(deviceValue) ? context.getString(ResourceIds20.level_open) : "None";
        }
    }

    @Override
    public void onOperate(String s, ICameraFunc.OPERATE_TYPE type, boolean b, Handler handler) {
        // Only CLICK posts a message, and every other operate type does nothing. The handler must
        // be non-null when a click arrives.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(this.messageId);
        }

    }

    @Override
    public boolean isSupport() {
        return CameraDeviceHelper.isPirSupport();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        // The row is keyed by getId, the PIR enum name, so click events for it can be told apart
        // from other rows.
        items.add(DelegateUtil.generateCheckClickItem(this.getId(), context.getString(this.getNameResId()), this.getLevelText(context), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return items;
    }
}
