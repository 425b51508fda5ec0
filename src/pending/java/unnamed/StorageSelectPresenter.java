/*
 * Presenter for a storage-selection screen: it builds the model with the shared handler and
 * remembers each picked index. It forwards the index to the model only when model.R() is true. The
 * reply arrives as message 9014, where arg1 of 0 reports the remembered index to the view and
 * anything else calls view.r().
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;

public class StorageSelectPresenter extends BasePresenter {
    private CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel model;

    private CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view;

    /**
     * Stays -1 until the first pick. It is stored even when model.R() is false, so a later reply
     * reports the latest pick.
     */
    private int selectedIndex = -1;

    public StorageSelectPresenter(final Context ctx, final String devId, final CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view) {
        super(ctx);
        this.view = view;
        this.model = new StorageSelectModel(ctx, devId, mHandler);
    }


    public void selectIndex(int index) {
        selectedIndex = index;
        if(model.R()) {
            model.j1(index);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // result of the storage selection sent by the model
        if(msg.what == 9014) {
            if(msg.arg1 == 0) {
                view.J(selectedIndex);
            } else {
                view.r();
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter is torn down.
        if(model != null) {
            model.onDestroy();
        }
        super.onDestroy();
    }
}
