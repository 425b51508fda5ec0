/*
 * Abstract MQTT-backed model that adds an OTA manager created from the constructor's string.
 * onDestroy releases that manager before the parent's teardown runs. Both connection checks
 * default to false.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.ipc.old.panelmore.model.IPanelMoreModel;

public abstract class BasePanelMoreModel extends BaseMqttModel implements IPanelMoreModel, CameraNotifyEvent {
    protected IIPCOTAManager otaManager;

    public BasePanelMoreModel(Context context, String str, SafeHandler handler) {
        super(context, str, handler);
        try {
            this.otaManager = OtaManagerFactory.createOtaManager(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        IIPCOTAManager manager = this.otaManager;
        if (manager != null) {
            manager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean isConnect() {
        // Always false at this level; subclasses can override it.
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }


}
