/*
 * Stand-in for the pairing kit's Matter operations: read a setup code, find and reach a device,
 * cancel the pairing (the kit hands them on to the Matter plug-in's activator).
 */
package com.calverex.smart.activator.core.kit.inter;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;

public interface IThingMatterOperate {
    SetupPayload parseSetupCode(String setupCode);

    void connectDevice(ConnectDeviceBuilder builder);

    void cancelActivator();
}
