/*
 * The storage panel service of a custom business (a door lock): the cloud data model that its
 * cloud playback screen uses instead of the camera's.
 */
package com.calverex.smart.ipc.panel.api.storage;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;

import unnamed.ServiceHandle;

public abstract class AbsStorageCustomPanelMicroService extends ServiceHandle {
    public abstract ICameraCloudModel getCloudModel(Context context, String devId, Handler handler);
}
