/*
 * Model of a camera's settings list (SettingListPresenter): the rows of the setting functions
 * that the camera has, and a check or switch on a row handed to the function whose id the row
 * carries (or starts with). A tap on the parking row comes back as message 1687; a tap on the
 * restart or preset button comes back as message 1001 or 1002, and the presenter has the model send the button's data point ("device_restart",
 * "ipc_preset_set": this build's names). When a change has been sent, when it failed and when the
 * camera reports a data point, message 1000 tells the presenter to draw the list again from the
 * camera's state.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class SettingModel extends BaseCameraPresenter {
    /** The list is drawn again from the camera's state. */
    public static final int MSG_UPDATE_LIST = 1000;
    /** A tap on the restart or preset button. */
    public static final int MSG_RESTART = 1001;
    public static final int MSG_PRESET = 1002;

    private final List<ICameraFunc> funcs = new ArrayList<>();

    public SettingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        funcs.add(new VehicleDetectionFunc(MSG_UPDATE_LIST, MSG_UPDATE_LIST, mMQTTCamera));
        funcs.add(new ElectricModeFeature(mMQTTCamera));
        funcs.add(new ChimeTimeFunc(mMQTTCamera, true));
        funcs.add(new MqttPresetFunc(mMQTTCamera, MSG_PRESET));
        funcs.add(new ParkingSelectFunc(mMQTTCamera));
        funcs.add(new RestartFunc(MSG_RESTART, mMQTTCamera));
    }

    public List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return items;
    }

    public void setChecked(String id, ICameraFunc.OPERATE_TYPE type, boolean checked) {
        for (ICameraFunc func : funcs) {
            if (id != null && id.startsWith(func.getId())) {
                func.onOperate(id, type, checked, mHandler);
                return;
            }
        }
    }

    /** Sends the data point of a tapped button (MSG_RESTART or MSG_PRESET); the list is drawn again once the camera answers. */
    public void sendButton(int msg) {
        mMQTTCamera.K3(msg == MSG_RESTART ? "device_restart" : "ipc_preset_set", true, new IPublishDpsCallback() {
            @Override
            public void a() {
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
            }

            @Override
            public void b(String code, String message) {
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
            }
        });
    }

    /** The row goes back to what the camera holds. */
    public void reset(String id) {
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }
}
