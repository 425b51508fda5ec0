/*
 * Stand-in for the device SDK's request to find and reach a Matter device: its setup payload, the
 * space it joins, how long the search may take (ms), and who hears the outcome (a discovery
 * callback, or a connect callback that also hears the device's kind and Wi-Fi networks), and who
 * shows the consent page of a hand-over from another ecosystem.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.api.IThingConnectDeviceCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.api.MatterSupportIntentListener;

public class ConnectDeviceBuilder {
    private SetupPayload setupPayload;
    private long timeout;
    private long spaceId;
    private MatterDiscoveryCallback callback;
    private IThingConnectDeviceCallback connectCallback;
    private MatterSupportIntentListener matterSupportIntent;

    public ConnectDeviceBuilder setSetupPayload(SetupPayload setupPayload) {
        this.setupPayload = setupPayload;
        return this;
    }

    public ConnectDeviceBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public ConnectDeviceBuilder setSpaceId(long spaceId) {
        this.spaceId = spaceId;
        return this;
    }

    public ConnectDeviceBuilder setCallback(MatterDiscoveryCallback callback) {
        this.callback = callback;
        return this;
    }

    public ConnectDeviceBuilder setConnectCallback(IThingConnectDeviceCallback connectCallback) {
        this.connectCallback = connectCallback;
        return this;
    }

    public ConnectDeviceBuilder setMatterSupportIntent(MatterSupportIntentListener listener) {
        this.matterSupportIntent = listener;
        return this;
    }

    public MatterSupportIntentListener getMatterSupportIntent() {
        return matterSupportIntent;
    }

    public SetupPayload getSetupPayload() {
        return setupPayload;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public MatterDiscoveryCallback getCallback() {
        return callback;
    }

    public IThingConnectDeviceCallback getConnectCallback() {
        return connectCallback;
    }

    @Override
    public String toString() {
        return "ConnectDeviceBuilder{payload=" + setupPayload + ", timeout=" + timeout + ", spaceId=" + spaceId + "}";
    }
}
