/*
 * Stand-in for the CMCC login SDK's device-id source (the SDK is served by no registry): each
 * provider answers one id; a provider that only knows the other form hands that one on.
 */
package com.cmic.gen.sdk;

public abstract class DeviceIdProvider {
    public String getOaid() {
        return getDeviceId();
    }

    public String getDeviceId() {
        return null;
    }
}
