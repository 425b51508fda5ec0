/*
 * Hears the panel caller open a device panel: the pre-connect before it, then the opening.
 */
package com.calverex.smart.panelcaller.api;

public interface OnPanelOpenListener {

    void onOpenPanel(String devId, long time);

    void onPreConnectBeforePanel(String devId);
}
