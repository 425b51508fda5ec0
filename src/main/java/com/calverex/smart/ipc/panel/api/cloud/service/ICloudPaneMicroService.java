/*
 * The cloud playback micro service: makes the presenter of a device's cloud playback screen (the
 * plain one or the door-lock one) and the cloud data model it is attached to.
 */
package com.calverex.smart.ipc.panel.api.cloud.service;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceResult;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

public interface ICloudPaneMicroService {
    MicroServiceResult<ICameraCloudPresenter> getPresenterV2(Context context, String devId);

    MicroServiceResult<ICameraCloudPresenter> getPresenterForCustom(Context context, String devId);

    MicroServiceResult<ICameraCloudModel> getModelV2(Context context, String devId, String homeId, int rotation, Handler handler);
}
