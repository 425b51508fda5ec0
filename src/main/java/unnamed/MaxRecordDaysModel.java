/*
 * Wraps the camera's "ipc_max_record" data point: every read and write first checks isSupported, so
 * an unsupported device gives null, 0 or no publish, and results reach the UI only as messages on
 * the shared handler.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.ipc.panelmore.model.ICameraRecordMaxDaysModel;

/**
 * Reads and publishes the camera's "ipc_max_record" data point.
 */
public class MaxRecordDaysModel extends BaseCameraPresenter implements ICameraRecordMaxDaysModel {

    public MaxRecordDaysModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public ValueSchemaBean getValueSchema() {
        if(isSupported()){
            return this.mMQTTCamera.F2("ipc_max_record", ValueSchemaBean.class);
        }else{
            return null;
        }
    }

    @Override
    public int getMaxRecordDays() {
        if(isSupported()){
            Integer parseDps = this.mMQTTCamera.w3("ipc_max_record", Integer.class);
            if (parseDps != null) {
                return parseDps;
            }
        }

        // Zero covers both an unsupported device and a missing value, so callers cannot tell these
        // apart.
        return 0;

    }

    @Override
    public boolean isSupported() {
        // The null check runs first, so the support query is never called without a camera.
        return this.mMQTTCamera != null && this.mMQTTCamera.querySupportByDPCode("ipc_max_record");
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if ("ipc_max_record".equals(dpCode)) {
            // The message carries no value, so its receiver must read the new value again, for
            // example through getMaxRecordDays.
            this.mHandler.sendEmptyMessage(1203);
        }
    }

    @Override
    public void setMaxRecordDays(int days) {
        // When unsupported, nothing is published and no message is sent.
        if (isSupported()) {
            this.mMQTTCamera.K3("ipc_max_record", days, new IPublishDpsCallback() {
                // publish succeeded
                @Override
                public void a() {
                    MaxRecordDaysModel.this.mHandler.sendMessage(HandlerMessages.getMessage(1000001, ResourceIds20.publishSuccess));
                }

                // publish failed
                @Override
                public void b(String code, String message) {
                    // Both outcomes use message 1000001 and differ only by resource id; the
                    // failure arguments are dropped.
                    MaxRecordDaysModel.this.mHandler.sendMessage(HandlerMessages.getMessage(1000001, ResourceIds20.publishFailure));
                }
            });
        }
    }
}
