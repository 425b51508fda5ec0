/*
 * The device panel service: w2 takes a scan back to the device panel that opened the scanner.
 */
package com.calverex.smart.panelapi;

import unnamed.PanelRouteParams;
import unnamed.ServiceHandle;

public abstract class AbsPanelService extends ServiceHandle {

    public abstract void w2(PanelRouteParams params);
}
