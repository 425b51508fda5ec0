/*
 * Hears a camera panel open: the pre-connect before it opens, entering it and leaving it.
 */
package com.calverex.smart.ipc.panel.api;

import android.os.Bundle;

public interface OnCameraPanelOpenListener {

    void onPreConnectBeforePanel(String devId);

    void onEnterPanel(String devId, Bundle extras);

    void onLeavePanel(String devId, boolean flag);
}
