/*
 * The camera's motion detection sensitivity ("motion_sensitivity": "0" low, "1" medium, "2"
 * high) as a list of choices, the camera's level checked. A row's id is the data point code, "_"
 * and the level; choosing a row sends that level to the camera, and message 1203 tells the
 * screen to draw the list again, whether the camera took it or not.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.R;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class MqttCameraFunc extends CameraFunc {
    private static final String DP_CODE = "motion_sensitivity";
    private static final int[] LEVEL_NAMES = {R.string.level_low, R.string.level_mid, R.string.level_high};

    public MqttCameraFunc(IThingMqttCameraDeviceManager manager) {
        super(manager);
    }

    @Override
    public String getId() {
        return DP_CODE;
    }

    @Override
    public int getNameResId() {
        return R.string.camera_motion_sensitivity;
    }

    @Override
    public boolean isSupport() {
        return mqttDeviceManager != null && mqttDeviceManager.querySupportByDPCode(DP_CODE);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String current = mqttDeviceManager.w3(DP_CODE, String.class);
        List<IDisplayableItem> items = new ArrayList<>();
        for (int level = 0; level < LEVEL_NAMES.length; level++) {
            CheckClickItem.CHECK_STATUS status = String.valueOf(level).equals(current)
                    ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.NONE;
            items.add(DelegateUtil.generateCheckClickItem(DP_CODE + "_" + level, context.getString(LEVEL_NAMES[level]),
                    "", NormaItem.LOCATE.MIDDLE, status, true));
        }
        return items;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean value, Handler handler) {
        String level = id.substring(Math.min(id.length(), DP_CODE.length() + 1));
        if (level.length() != 1 || level.charAt(0) < '0' || level.charAt(0) >= '0' + LEVEL_NAMES.length) {
            return;
        }
        mqttDeviceManager.K3(DP_CODE, level, new IPublishDpsCallback() {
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
