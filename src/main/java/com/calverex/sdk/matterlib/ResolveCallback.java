/*
 * Receives the outcome of resolving one DNS-SD service instance (NsdResolver), with the two
 * handles that the caller passed in.
 */
package com.calverex.sdk.matterlib;

import android.net.nsd.NsdServiceInfo;

public interface ResolveCallback {
    void onServiceResolved(NsdServiceInfo serviceInfo, long callbackHandle, long contextHandle);

    void onResolveFailed(String instanceName, String serviceType, int errorCode, long callbackHandle, long contextHandle);
}
