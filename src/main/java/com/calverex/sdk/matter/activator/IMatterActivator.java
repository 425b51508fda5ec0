/*
 * The Matter plug-in's pairing entry: parseSetupCode reads a Matter setup code (the "MT:" QR text
 * or the numeric manual code) into its payload, or gives null when the text is no such code;
 * startDiscover / connectDevice find and reach the device of a payload, searchMatterDeviceAvailableWiFiList
 * lists the networks it sees, commissionDevice adds it (continueCommissioningDevice goes on after a
 * failed attestation), and cancelActivator stops the pairing.
 */
package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;
import com.calverex.smart.sdk.bean.ConnectResult;

public interface IMatterActivator {
    SetupPayload parseSetupCode(String setupCode);

    void startDiscover(SetupPayload payload, long timeout, long spaceId, MatterDiscoveryCallback discoveryCallback);

    void connectDevice(ConnectDeviceBuilder builder);

    void searchMatterDeviceAvailableWiFiList(ConnectResult connectResult, IThingMatterAvailableWiFiListCallback callback);

    void commissionDevice(CommissioningParameters commissioningParameters, MatterActivatorCallback matterActivatorCallback);

    void continueCommissioningDevice(long deviceId, long token, boolean isConfigWifi);

    void cancelActivator();

    IMatterSupport getMatterSupport();
}
