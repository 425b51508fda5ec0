/*
 * One enumerated data point of a camera as a list of choices: a row for each value in the
 * settings map (value -> the text shown), in the order of the values, the one that the camera
 * holds (or the default value while it holds none) checked. A row's id is the data point code,
 * "_" and the value; choosing a row sends that value to the camera, and message 1203 tells the
 * screen to draw the list again, whether the camera took it or not. The product id (whose data
 * point this is) is not needed for that.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class CameraFuncItem extends CameraFunc {
    private final String dpCode;
    private final Map<String, String> settings;
    private String defaultValue;

    public CameraFuncItem(IThingMqttCameraDeviceManager manager, String dpCode, Map<String, String> settings,
                          String productId) {
        super(manager);
        this.dpCode = dpCode;
        this.settings = settings == null ? new TreeMap<>() : new TreeMap<>(settings);
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getId() {
        return dpCode;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mqttDeviceManager != null && dpCode != null && mqttDeviceManager.querySupportByDPCode(dpCode);
    }

    @Override
    public java.util.List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String current = mqttDeviceManager.w3(dpCode, String.class);
        if (current == null) {
            current = defaultValue;
        }
        java.util.List<IDisplayableItem> items = new ArrayList<>();
        for (Map.Entry<String, String> choice : settings.entrySet()) {
            CheckClickItem.CHECK_STATUS status = choice.getKey().equals(current)
                    ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.NONE;
            items.add(DelegateUtil.generateCheckClickItem(dpCode + "_" + choice.getKey(), choice.getValue(), "",
                    NormaItem.LOCATE.MIDDLE, status, true));
        }
        return items;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean value, Handler handler) {
        String choice = id.length() > dpCode.length() ? id.substring(dpCode.length() + 1) : null;
        if (choice == null || !settings.containsKey(choice)) {
            return;
        }
        mqttDeviceManager.K3(dpCode, choice, new IPublishDpsCallback() {
            @Override
            public void a() {
                handler.sendEmptyMessage(1203);
            }

            @Override
            public void b(String code, String message) {
                handler.sendEmptyMessage(1203);
            }
        });
    }
}
