/*
 * Presenter of the screen that sets one enumerated data point of a camera: it shows the rows of
 * CameraSettingModel, hands the row that the user chose to it while the screen shows that it is
 * busy, and draws the list again when the model says so (message 1203).
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;

import java.util.HashMap;

public class CameraSettingCommonEnumPresenter extends BasePresenter2 {
    private final IBaseListView view;
    private final CameraSettingModel model;

    public CameraSettingCommonEnumPresenter(Context context, IBaseListView view, String devId, String dpCode,
                                            HashMap<String, String> settings, String defaultValue,
                                            String productId) {
        super(context);
        this.view = view;
        model = new CameraSettingModel(context, devId, mHandler, dpCode, settings, defaultValue, productId);
        addModel(model);
        view.updateSettingList(model.getDisplayableItems());
    }

    public void onItemClick(String id) {
        view.showLoading();
        model.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1203) {
            view.hideLoading();
            view.updateSettingList(model.getDisplayableItems());
        }
        return super.handleMessage(msg);
    }
}
