/*
 * The camera's floating preview window, which screens that show the camera full size close.
 */
package com.calverex.smart.ipc.panel.api;

import unnamed.ServiceHandle;

public abstract class AbsCameraFloatWindowService extends ServiceHandle {
    public abstract void closeFloatWindow();
}
