/*
 * Stand-in for the pairing SDK's activator interface, the one that the core kit hands out as its
 * active manager (ThingActivatorCoreKit.getActiveManager()). The app implements it
 * (unnamed.ActivatorFacade) and registers it with the kit. Members as its callers use them.
 */
package com.calverex.smart.activator.core.kit.inter;

import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.sdk.api.IResultCallback;
import java.util.List;

public interface IThingActivator {

    /** Cancels the fast (lightning) activation of scanned devices. */
    void a(List<ThingActivatorScanDeviceBean> devList);

    /** The session's devices are handed on: their pairing tokens are used up. */
    void b(List<String> tokens, List<String> devIdList);

    /** One activated sub-device is reset. */
    void c(ThingActivatorScanDeviceBean bean);

    /** A new active manager, for one activation. */
    IThingActiveManager d();

    /** Switches scanned Zigbee sub-devices back to the older activation model. */
    void e(List<ThingActivatorScanDeviceBean> scanDeviceList, IResultCallback callback);
}
