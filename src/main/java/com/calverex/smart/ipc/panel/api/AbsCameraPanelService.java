/*
 * The camera panel service, looked up by this class name: passes the camera panel's pre-connect,
 * enter and leave events to the listeners registered with it.
 */
package com.calverex.smart.ipc.panel.api;

import android.os.Bundle;

import unnamed.ServiceHandle;

public abstract class AbsCameraPanelService extends ServiceHandle {

    public abstract void enterPanel(String devId, Bundle extras);

    public abstract void leavePanel(String devId, boolean flag);

    public abstract void preConnectBeforePanel(String devId);

    public abstract void registerPanelOpenListener(OnCameraPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnCameraPanelOpenListener listener);
}
