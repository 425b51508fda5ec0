/*
 * The cloud playback micro service that the storage screen falls back to when none is registered:
 * the camera's cloud presenter (the same for the door-lock business, whose data model comes from
 * its own storage service) and the camera's cloud data model.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceResult;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.service.AbsCloudPaneMicroService;

public class DefaultCloudPaneMicroService extends AbsCloudPaneMicroService {

    @Override
    public MicroServiceResult<ICameraCloudPresenter> getPresenterV2(Context context, String devId) {
        return new MicroServiceResult<>(new CameraCloudPresenter(context, devId));
    }

    @Override
    public MicroServiceResult<ICameraCloudPresenter> getPresenterForCustom(Context context, String devId) {
        return new MicroServiceResult<>(new CameraCloudPresenter(context, devId));
    }

    @Override
    public MicroServiceResult<ICameraCloudModel> getModelV2(Context context, String devId, String homeId, int rotation, Handler handler) {
        return new MicroServiceResult<>(new CameraCloudModel(context, devId, homeId, rotation, handler));
    }
}
