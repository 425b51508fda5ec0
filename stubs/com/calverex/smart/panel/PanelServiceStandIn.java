/*
 * Stand-in for the panel container's service (the real one runs device panels, which are mini
 * apps): a scan taken back to a panel is posted on the SDK event bus, where an open panel hears it.
 */
package com.calverex.smart.panel;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panelapi.AbsPanelService;

import unnamed.PanelRouteParams;

public class PanelServiceStandIn extends AbsPanelService {

    @Override
    public void w2(PanelRouteParams params) {
        ThingSmartSdk.getEventBus().post(params);
    }
}
