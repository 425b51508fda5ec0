/*
 * The model side of the camera panel's presenters: it runs the requests and drops what it holds
 * when the presenter is destroyed.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

public interface IBaseModel {
    void onDestroy();
}
